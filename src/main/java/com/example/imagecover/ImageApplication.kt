package com.example.imagecover

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt builds the app-wide dependency container from this Application subclass.
 */
@HiltAndroidApp
class ImageApplication : Application()
