/*
 * Dagger factory for ImageDatabase: get() resolves the Context and goes through
 * AppModule.provideDatabase on every call. Caching is left to the component's scope.
 */
package com.example.imagecover.di;

import android.content.Context;

import com.example.imagecover.data.database.ImageDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the Room database from the application context; the singleton scope is applied by the
 * component that holds this factory.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<ImageDatabase> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  public static ImageDatabase provideDatabase(Context context) {
    // A null from AppModule.provideDatabase throws here instead of reaching the class being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
