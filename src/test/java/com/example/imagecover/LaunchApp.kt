/*
 * Starts the app the way the launcher would and reports what the first screen shows, both as text
 * and as a PNG screenshot. Native graphics mode makes view.draw render actual pixels.
 */
package com.example.imagecover

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command. Starts the app from its manifest as Android would
 * (ImageApplication, then MainActivity), prints the first screen's texts and saves a screenshot.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.idle()
        println("${activity.application.javaClass.simpleName} started ${activity.javaClass.simpleName}; the screen shows:")
        screen.texts().forEach { println("  $it") }
        val view = activity.window.decorView
        // The decor view has been laid out by setup. A zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, which for a Maven run is the project
        // root.
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
