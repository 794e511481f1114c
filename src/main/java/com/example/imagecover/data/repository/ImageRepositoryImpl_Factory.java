/*
 * Dagger factory that builds ImageRepositoryImpl from two injected providers, one for ImageDao and
 * one for Context. The constructor is private, so instances come only from create. Each get call
 * pulls a fresh value from both providers and passes them to newInstance. This class caches
 * nothing, so every get constructs a new repository.
 */
package com.example.imagecover.data.repository;

import android.content.Context;

import com.example.imagecover.data.database.ImageDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageRepositoryImpl_Factory implements Factory<ImageRepositoryImpl> {
  private final Provider<ImageDao> imageDaoProvider;

  private final Provider<Context> contextProvider;

  private ImageRepositoryImpl_Factory(Provider<ImageDao> imageDaoProvider,
      Provider<Context> contextProvider) {
    this.imageDaoProvider = imageDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepositoryImpl get() {
    // Arguments go in constructor order, dao first and then context; the providers are queried on
    // every call.
    return newInstance(imageDaoProvider.get(), contextProvider.get());
  }

  public static ImageRepositoryImpl_Factory create(Provider<ImageDao> imageDaoProvider,
      Provider<Context> contextProvider) {
    return new ImageRepositoryImpl_Factory(imageDaoProvider, contextProvider);
  }

  /**
   * Static so generated code can construct the repository directly when it already holds both
   * dependencies.
   */
  public static ImageRepositoryImpl newInstance(ImageDao imageDao, Context context) {
    return new ImageRepositoryImpl(imageDao, context);
  }
}
