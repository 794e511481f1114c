/*
 * Wraps KeyModule's fixed true value as a Dagger Factory; get and provide both delegate to
 * KeyModule.provide.
 */
package com.example.imagecover.presentation.viewmodel;

import dagger.internal.Factory;

public final class ImageCoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImageCoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImageCoverViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is built when create first touches this class, using JVM class
   * initialisation.
   */
  private static final class InstanceHolder {
    static final ImageCoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageCoverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
