/*
 * Empty final class with no fields or methods, so it holds no state or behaviour.
 */
package com.example.imagecover;

public final class ImageApplication_ComponentTreeDeps {
}
