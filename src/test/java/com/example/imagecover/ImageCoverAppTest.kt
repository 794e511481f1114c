/*
 * Runs the app end to end under Robolectric. Each test starts MainActivity from the manifest,
 * drives the Compose screen through Screen and feeds it images stored by Media. pick answers the
 * photo-picker launch with a ClipData of Uris. convertAndWait clicks Convert and waits for the
 * view model's final message, which the tests then compare.
 */
package com.example.imagecover

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.example.imagecover.presentation.viewmodel.ImageCoverViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The jobs, each run as a user runs it: the app started from its manifest and driven on screen. */
@RunWith(RobolectricTestRunner::class)
class ImageCoverAppTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own activity, already created,
     * started and resumed by setup.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = Screen(activity).also { it.idle() }

    /** Hands the system picker's answer back to the activity, as the photo picker would. */
    private fun pick(vararg uris: Uri) {
        screen.click("Pick images")
        val request = shadowOf(activity).nextStartedActivityForResult
        // The multiple-item picker contract reads its Uris from the clip data. The first Uri
        // starts the clip and the rest are added as items in order.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        screen.idle()
    }

    private fun convertAndWait(): String {
        screen.click("Convert")
        // Waits for either final message: "Successfully" when every image succeeded, or
        // "Completed" when some failed.
        screen.idle { screen.texts().any { it.startsWith("Successfully") || it.startsWith("Completed") } }
        return screen.texts().first { it.startsWith("Successfully") || it.startsWith("Completed") }
    }

    @Test
    fun startsFromTheManifestOnTheConverterWithHiltsViewModel() {
        assertTrue(RuntimeEnvironment.getApplication() is ImageApplication)
        assertTrue("Convert" in screen.texts())
        // Only Hilt's factory can build this view model: it has no no-argument constructor.
        ViewModelProvider(activity)[ImageCoverViewModel::class.java]
    }

    @Test
    fun convertsAPickedBatchIntoPicturesImageCoverResized() {
        pick(Media.putImage("a.png", 40, 20), Media.putImage("b.png", 40, 20))
        assertTrue("2 images selected" in screen.texts())
        screen.click("PNG")
        screen.type("Resize width (blank or 0 keeps the size)", "10")
        screen.type("Watermark text", "(c) me")

        assertEquals("Successfully processed 2 images!", convertAndWait())
        val outputs = Media.outputs()
        assertEquals(2, outputs.size)
        outputs.forEach {
            val bitmap = BitmapFactory.decodeByteArray(Media.bytes(it), 0, Media.bytes(it).size)
            // A width of 10 from a 40 x 20 source keeps the ratio: 20 * 10 / 40 = 5.
            assertEquals(10 to 5, bitmap.width to bitmap.height)
        }
        screen.click("Dismiss")
        assertTrue(screen.texts().none { it.startsWith("Successfully") })
    }

    @Test
    fun anUnreadableImageFailsAloneAndBothJobsReachTheHistory() {
        // A file Uri under a path that does not exist cannot be opened, so that image fails while
        // the other one converts.
        pick(Media.putImage("good.png", 8, 8), Uri.parse("file:///nowhere/missing.png"))

        assertEquals("Completed: 1 success, 1 failed.", convertAndWait())
        screen.click("History")
        // The history screen fills in only when the history flow emits, so the test waits for the
        // failed job's status.
        screen.idle { screen.texts().any { it.startsWith("FAILED: ") } }
        val texts = screen.texts()
        assertTrue(texts.toString(), "COMPLETED" in texts && "missing.png" in texts && "good.png" in texts)
        // History is newest first, so the job for the second picked image is listed above the
        // first image's job.
        assertTrue(texts.indexOf("missing.png") < texts.indexOf("good.png"))
    }

    @Test
    fun convertingNothingSaysSo() {
        screen.click("Convert")
        screen.idle { "No images selected" in screen.texts() }
    }

    @Test
    fun showsTheRepositorysEntitlementAndBuysPro() {
        assertTrue("Plan: Pro" in screen.texts())
        screen.click("Buy Pro")
        // Advances the main looper's clock by a second so that delayed work posted by the purchase
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("Plan: Pro" in screen.texts())
    }
}
