/*
 * Builds ConvertImageUseCase objects for Dagger, resolving an ImageRepository from the held
 * provider on each get call and passing it to the constructor.
 */
package com.example.imagecover.domain.usecase;

import com.example.imagecover.domain.repository.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConvertImageUseCase_Factory implements Factory<ConvertImageUseCase> {
  private final Provider<ImageRepository> repositoryProvider;

  private ConvertImageUseCase_Factory(Provider<ImageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConvertImageUseCase get() {
    // The provider is queried on every call, so each get returns a new use case rather than a
    // cached one.
    return newInstance(repositoryProvider.get());
  }

  public static ConvertImageUseCase_Factory create(Provider<ImageRepository> repositoryProvider) {
    return new ConvertImageUseCase_Factory(repositoryProvider);
  }

  public static ConvertImageUseCase newInstance(ImageRepository repository) {
    return new ConvertImageUseCase(repository);
  }
}
