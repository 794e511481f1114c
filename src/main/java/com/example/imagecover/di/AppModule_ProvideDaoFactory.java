/*
 * Dagger factory for ImageDao: get takes an ImageDatabase from dbProvider and hands it to
 * AppModule.INSTANCE.provideDao. The result is then checked so a null DAO never leaves the
 * factory.
 */
package com.example.imagecover.di;

import com.example.imagecover.data.database.ImageDao;
import com.example.imagecover.data.database.ImageDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideDaoFactory implements Factory<ImageDao> {
  private final Provider<ImageDatabase> dbProvider;

  private AppModule_ProvideDaoFactory(Provider<ImageDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ImageDao get() {
    return provideDao(dbProvider.get());
  }

  public static AppModule_ProvideDaoFactory create(Provider<ImageDatabase> dbProvider) {
    return new AppModule_ProvideDaoFactory(dbProvider);
  }

  public static ImageDao provideDao(ImageDatabase db) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDao(db));
  }
}
