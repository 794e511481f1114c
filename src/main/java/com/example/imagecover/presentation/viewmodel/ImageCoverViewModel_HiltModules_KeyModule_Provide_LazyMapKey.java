package com.example.imagecover.presentation.viewmodel;

public final class ImageCoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Field typed with the key class so the class stays referenced.
  static ImageCoverViewModel keepFieldType;

  /**
   * The same key string as the binds side; both must name ImageCoverViewModel exactly.
   */
  public static String lazyClassKeyName = "com.example.imagecover.presentation.viewmodel.ImageCoverViewModel";
}
