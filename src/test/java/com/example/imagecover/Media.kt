/*
 * Seeds Robolectric's MediaStore with PNG inputs and reads back what the converter wrote. putImage
 * inserts a row and writes the encoded bitmap through the returned Uri. outputs finds the rows
 * whose relative path is Pictures/ImageCover, and bytes reads any such Uri whole.
 */
package com.example.imagecover

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment

/** Input and output images in Robolectric's own MediaStore provider. */
object Media {
    /**
     * A getter, so each access uses the current test's application rather than one from an earlier
     * test.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** Stores a PNG whose pixels are [pixels] (row by row) and returns its content:// Uri. */
    fun putImage(name: String, width: Int, height: Int, pixels: IntArray = IntArray(width * height)): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** The images written under Pictures/ImageCover, oldest first. */
    fun outputs(): List<Uri> {
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH)
        val uris = mutableListOf<Uri>()
        resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)!!.use {
            while (it.moveToNext()) {
                // A trailing slash is ignored, so "Pictures/ImageCover/" also matches. Rows with
                // no path are skipped.
                if (it.getString(1)?.trimEnd('/') == "Pictures/ImageCover") {
                    uris += ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
                }
            }
        }
        return uris
    }

    fun bytes(uri: Uri): ByteArray = resolver.openInputStream(uri)!!.use { it.readBytes() }
}
