/*
 * Builds ImageCoverViewModel objects for Dagger. Each get call resolves one ImageRepository and
 * one ConvertImageUseCase from the two held providers and hands them to the constructor in that
 * order. create wraps providers the caller already has, and newInstance builds directly from
 * dependencies that are already resolved.
 */
package com.example.imagecover.presentation.viewmodel;

import com.example.imagecover.domain.repository.ImageRepository;
import com.example.imagecover.domain.usecase.ConvertImageUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageCoverViewModel_Factory implements Factory<ImageCoverViewModel> {
  private final Provider<ImageRepository> repositoryProvider;

  private final Provider<ConvertImageUseCase> convertImageUseCaseProvider;

  private ImageCoverViewModel_Factory(Provider<ImageRepository> repositoryProvider,
      Provider<ConvertImageUseCase> convertImageUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.convertImageUseCaseProvider = convertImageUseCaseProvider;
  }

  @Override
  public ImageCoverViewModel get() {
    // Both providers are queried on every call, so no view model is cached here; whether the
    // dependencies are shared depends on how each provider is bound.
    return newInstance(repositoryProvider.get(), convertImageUseCaseProvider.get());
  }

  public static ImageCoverViewModel_Factory create(Provider<ImageRepository> repositoryProvider,
      Provider<ConvertImageUseCase> convertImageUseCaseProvider) {
    return new ImageCoverViewModel_Factory(repositoryProvider, convertImageUseCaseProvider);
  }

  /**
   * Takes dependencies the caller has already resolved, skipping the providers entirely.
   */
  public static ImageCoverViewModel newInstance(ImageRepository repository,
      ConvertImageUseCase convertImageUseCase) {
    return new ImageCoverViewModel(repository, convertImageUseCase);
  }
}
