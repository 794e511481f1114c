/*
 * Lets Hilt build the app-wide dependency container when the process starts.
 */
package com.example.imagecover

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ImageApplication : Hilt_ImageApplication()
