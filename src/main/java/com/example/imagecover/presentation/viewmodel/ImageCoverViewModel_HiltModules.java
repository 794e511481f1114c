/*
 * Registers ImageCoverViewModel with Hilt's view model lookup in two matching halves under the
 * same lazy class key. BindsModule, installed in the view model component, maps that key to the
 * ViewModel instance. KeyModule, installed in the activity-retained component, adds the same key
 * to a key set. Both halves use one key, so changing the class in one module means changing it in
 * the other.
 */
package com.example.imagecover.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ImageCoverViewModel into the map of ViewModels.
 */
public final class ImageCoverViewModel_HiltModules {
  private ImageCoverViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImageCoverViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ImageCoverViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ImageCoverViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the entry exists only to put the class key into the key set.
      return true;
    }
  }
}
