/*
 * Dagger factory that exposes the ImageRepository interface. get obtains an ImageRepositoryImpl
 * from implProvider and passes it through AppModule.INSTANCE.provideRepository. The returned value
 * is null-checked before it is handed out.
 */
package com.example.imagecover.di;

import com.example.imagecover.data.repository.ImageRepositoryImpl;
import com.example.imagecover.domain.repository.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<ImageRepository> {
  private final Provider<ImageRepositoryImpl> implProvider;

  private AppModule_ProvideRepositoryFactory(Provider<ImageRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public ImageRepository get() {
    // Whether callers share one implementation depends entirely on implProvider, since this
    // factory keeps no instance.
    return provideRepository(implProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(Provider<ImageRepositoryImpl> implProvider) {
    return new AppModule_ProvideRepositoryFactory(implProvider);
  }

  public static ImageRepository provideRepository(ImageRepositoryImpl impl) {
    // The module result is checked for null and throws NullPointerException rather than returning
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepository(impl));
  }
}
