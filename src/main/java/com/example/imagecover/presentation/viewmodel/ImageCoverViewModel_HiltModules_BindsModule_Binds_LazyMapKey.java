package com.example.imagecover.presentation.viewmodel;

public final class ImageCoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Field typed with the key class so the class stays referenced.
  static ImageCoverViewModel keepFieldType;

  /**
   * The key as a plain string; it must follow any rename or move of ImageCoverViewModel.
   */
  public static String lazyClassKeyName = "com.example.imagecover.presentation.viewmodel.ImageCoverViewModel";
}
