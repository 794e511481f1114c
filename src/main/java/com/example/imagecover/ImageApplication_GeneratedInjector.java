package com.example.imagecover;

/** Generated entry point for Hilt. */
public interface ImageApplication_GeneratedInjector {
  /**
   * SingletonC implements this, so the application is injected from the singleton component.
   */
  void injectImageApplication(ImageApplication imageApplication);
}
