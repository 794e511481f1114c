package com.example.imagecover;

/** Generated entry point for Hilt. */
public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so MainActivity gets its fields from the activity component.
   */
  void injectMainActivity(MainActivity mainActivity);
}
