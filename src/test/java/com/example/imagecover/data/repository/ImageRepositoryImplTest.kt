/*
 * Checks the bytes convertImage writes for each output format. convert stores a 3 x 2 PNG in
 * MediaStore, collects the progress flow to its end and returns the newest output as a
 * little-endian buffer. Little-endian is the byte order of BMP and of a TIFF marked II. The tests
 * then parse the headers by hand.
 */
package com.example.imagecover.data.repository

import com.example.imagecover.Media
import com.example.imagecover.di.AppModule
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What convertImage writes for each format, read back from the bytes in MediaStore. */
@RunWith(RobolectricTestRunner::class)
class ImageRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = ImageRepositoryImpl(AppModule.provideDao(AppModule.provideDatabase(context)), context)

    // 3 x 2, row by row: red, green, blue / white, black, grey.
    private val pixels = intArrayOf(
        0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt(),
        0xFFFFFFFF.toInt(), 0xFF000000.toInt(), 0xFF808080.toInt()
    )

    /** Converts the 3 x 2 image; a resize width above its width leaves the size as it is. */
    private fun convert(format: String): ByteBuffer = runBlocking {
        val progress = repository.convertImage(Media.putImage("in.png", 3, 2, pixels), format, 90, 100, null).toList()
        assertEquals(100f, progress.last())
        ByteBuffer.wrap(Media.bytes(Media.outputs().last())).order(ByteOrder.LITTLE_ENDIAN)
    }

    @Test
    fun bmpIsTopDown32BitBgra() {
        val bmp = convert("BMP")
        assertEquals('B'.code.toByte() to 'M'.code.toByte(), bmp.get(0) to bmp.get(1))
        // The file size is the 54-byte header plus 3 * 2 pixels * 4 bytes, which is 78. The buffer
        // is exactly that long.
        assertEquals(54 + 3 * 2 * 4, bmp.getInt(2))
        assertEquals(bmp.capacity(), bmp.getInt(2))
        // Pixels start right after the 14-byte file header and the 40-byte info header.
        assertEquals(54, bmp.getInt(10))
        // A height of -2 marks rows stored top to bottom, so the first row in the file is the top
        // row.
        assertEquals(listOf(40, 3, -2), listOf(bmp.getInt(14), bmp.getInt(18), bmp.getInt(22)))
        assertEquals(32.toShort(), bmp.getShort(28))
        // Each pixel is stored as blue, green, red, alpha. Shifting byte 3 to the top rebuilds the
        // ARGB int.
        val argb = (0 until 6).map { i ->
            val p = 54 + i * 4
            fun byte(k: Int) = bmp.get(p + k).toInt() and 0xFF
            (byte(3) shl 24) or (byte(2) shl 16) or (byte(1) shl 8) or byte(0)
        }
        assertEquals(pixels.toList(), argb)
    }

    @Test
    fun tiffIsUncompressedRgbWithItsDirectoryAfterThePixels() {
        val tiff = convert("TIFF")
        assertEquals("II", String(byteArrayOf(tiff.get(0), tiff.get(1))))
        assertEquals(42.toShort(), tiff.getShort(2))
        val ifd = tiff.getInt(4)
        // The directory follows the 8-byte header and the 3 * 2 * 3 = 18 RGB bytes, so it sits at
        // offset 26.
        assertEquals(8 + 3 * 2 * 3, ifd)
        assertEquals(10.toShort(), tiff.getShort(ifd))
        val tags = (0 until 10).associate { i ->
            val entry = ifd + 2 + i * 12
            tiff.getShort(entry).toInt() to tiff.getInt(entry + 8)
        }
        // Tags 256 and 257 are width and height. Tags 273 and 279 say the single strip starts at 8
        // and is 18 bytes long.
        assertEquals(3, tags[256])
        assertEquals(2, tags[257])
        assertEquals(8, tags[273])
        assertEquals(18, tags[279])
        // Three 16-bit values do not fit the 4-byte slot, so this entry holds their offset, and
        // those six bytes end the file.
        val bitsPerSample = tags.getValue(258)
        assertEquals(listOf<Short>(8, 8, 8), (0 until 3).map { tiff.getShort(bitsPerSample + it * 2) })
        assertEquals(tiff.capacity(), bitsPerSample + 6)
        val rgb = (0 until 18).map { tiff.get(8 + it).toInt() and 0xFF }
        assertEquals(pixels.flatMap { listOf(it shr 16 and 0xFF, it shr 8 and 0xFF, it and 0xFF) }, rgb)
    }

    @Test
    fun jpgAndPngCarryTheirSignatures() {
        // JPEG starts with the FF D8 start-of-image marker, followed by the next marker's FF.
        // PNG's signature starts with 0x89 and then "PNG".
        val jpg = ByteArray(3).also { convert("JPG").get(it) }
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()), jpg)
        val png = ByteArray(4).also { convert("PNG").get(it) }
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png)
    }
}
