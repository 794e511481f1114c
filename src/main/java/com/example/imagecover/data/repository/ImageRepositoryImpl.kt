/*
 * Converts user-chosen images and keeps a history of the conversion jobs. History rows come from
 * the DAO and are mapped to domain jobs, and each job is mapped back to a row when saved.
 * Entitlement is held in an in-memory state flow. `convertImage` is a cold flow that emits
 * progress percentages. It reads the source name, decodes the image, optionally downscales and
 * watermarks it, writes it into a new MediaStore entry, and then records a COMPLETED or FAILED
 * job. BMP and TIFF files are built byte by byte in a `ByteBuffer`; the other formats go through
 * `Bitmap.compress`.
 */
package com.example.imagecover.data.repository

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.example.imagecover.data.database.ImageDao
import com.example.imagecover.data.database.ImageJobEntity
import com.example.imagecover.domain.model.EntitlementState
import com.example.imagecover.domain.model.ImageJob
import com.example.imagecover.domain.repository.ImageRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Singleton
class ImageRepositoryImpl @Inject constructor(
    private val imageDao: ImageDao,
    @ApplicationContext private val context: Context
) : ImageRepository {

    /**
     * Each emission of the DAO list is remapped field by field into `ImageJob`, so history
     * observers see every database change as a fresh domain list.
     */
    override fun getHistory(): Flow<List<ImageJob>> =
        imageDao.getHistory().map { list ->
            list.map { entity ->
                ImageJob(
                    id = entity.id,
                    inputName = entity.inputName,
                    targetFormat = entity.targetFormat,
                    compressionQuality = entity.compressionQuality,
                    status = entity.status,
                    timestamp = entity.timestamp
                )
            }
        }

    /**
     * Shared by `getEntitlementState` and `purchasePremium`; collectors get the current value at
     * once and every later change.
     */
    private val _entitlement = MutableStateFlow(EntitlementState.Pro)

    override suspend fun saveJob(job: ImageJob) {
        // The job keeps its own id, so saving a job whose id already exists depends on the DAO's
        // insert conflict rule.
        imageDao.insertJob(
            ImageJobEntity(
                id = job.id,
                inputName = job.inputName,
                targetFormat = job.targetFormat,
                compressionQuality = job.compressionQuality,
                status = job.status,
                timestamp = job.timestamp
            )
        )
    }

    override fun getEntitlementState(): Flow<EntitlementState> {
        return _entitlement
    }

    override suspend fun purchasePremium(): Boolean {
        // Suspends for 500 ms, then sets the state to Pro and reports success; this call never
        // returns false.
        delay(500)
        _entitlement.value = EntitlementState.Pro
        return true
    }

    override suspend fun convertImage(
        inputUri: Uri,
        format: String,
        quality: Int,
        resizeWidth: Int,
        watermarkText: String?
    ): Flow<Float> = flow {
        // Everything below runs on every collection, so collecting this flow twice converts and
        // saves the image twice.
        try {
            emit(10f) // 10%

            // 1. Open InputStream
            val resolver = context.contentResolver
            
            // Get input display name
            var inputName = "image.png"
            // The display name is read from the provider's OpenableColumns. A null cursor, a
            // missing column or an empty result leaves the default unchanged.
            val cursor = resolver.query(inputUri, null, null, null, null)
            cursor?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1 && it.moveToFirst()) {
                    inputName = it.getString(nameIndex) ?: "image.png"
                }
            }
            // The check compares against the default text, so a source genuinely named image.png
            // also falls back to the URI's last path segment.
            if (inputName == "image.png") {
                inputName = inputUri.lastPathSegment ?: "image.png"
            }

            // Opening happens before any decoding so that an unreachable URI fails early and goes
            // straight to the FAILED record.
            val inputStream = resolver.openInputStream(inputUri) ?: throw Exception("Failed to open input stream")
            
            emit(30f) // 30%

            // 2. Decode Bitmap
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: throw Exception("Failed to decode bitmap")

            emit(50f) // 50%

            // 3. Resize if requested
            val processedBitmap = if (resizeWidth > 0 && resizeWidth < bitmap.width) {
                // This step only shrinks images; a width of 0, or one not smaller than the source,
                // keeps the original. Example: a 4000×3000 image with resizeWidth 1000 gives a
                // ratio of 0.75 and a height of 750.
                val aspectRatio = bitmap.height.toFloat() / bitmap.width.toFloat()
                val targetHeight = (resizeWidth * aspectRatio).toInt()
                // The last argument turns on bilinear filtering for a smoother downscale.
                Bitmap.createScaledBitmap(bitmap, resizeWidth, targetHeight, true)
            } else {
                bitmap
            }

            emit(70f) // 70%

            // 4. Draw watermark if provided
            val watermarkedBitmap = if (!watermarkText.isNullOrEmpty()) {
                // Decoded bitmaps may be immutable, and Canvas needs a mutable one, so the image
                // is copied into a mutable ARGB_8888 bitmap first.
                val mutableBitmap = processedBitmap.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(mutableBitmap)
                val paint = Paint().apply {
                    color = Color.WHITE
                    // The text size scales with the image width and is then clamped. A width of
                    // 600 gives 40, a width of 300 gives 20, which is raised to 24, and a width of
                    // 3000 gives 200, which is capped at 120.
                    textSize = mutableBitmap.width / 15f
                    textSize = textSize.coerceIn(24f, 120f) // clamp
                    style = Paint.Style.FILL
                    isAntiAlias = true
                    setShadowLayer(4f, 2f, 2f, Color.BLACK)
                }
                
                // Draw watermark in bottom right
                val textWidth = paint.measureText(watermarkText)
                // The text ends 30 px from the right edge, and its baseline sits 40 px above the
                // bottom. Example: width 1000 and text width 200 give x = 770.
                val x = mutableBitmap.width - textWidth - 30f
                val y = mutableBitmap.height - 40f
                
                canvas.drawText(watermarkText, x, y, paint)
                // Once the mutable copy exists, the scaled intermediate is no longer needed and is
                // recycled. The decoded original is kept until after export.
                if (processedBitmap != bitmap) {
                    processedBitmap.recycle()
                }
                mutableBitmap
            } else {
                processedBitmap
            }

            emit(80f) // 80%

            // 5. Compress & Export to MediaStore
            // HEIC/HEIF is written as JPEG (below), so it is named and typed as JPEG too.
            val outExtension = if (format.uppercase() in listOf("HEIC", "HEIF")) "jpg" else format.lowercase()
            // The MIME type must agree with the real bytes written below. Any format not listed is
            // written as JPEG and labeled image/jpeg, though its extension stays as given.
            val mimeType = when (format.uppercase()) {
                "PNG" -> "image/png"
                "WEBP" -> "image/webp"
                "TIFF" -> "image/tiff"
                "HEIC", "HEIF" -> "image/jpeg"
                "BMP" -> "image/bmp"
                else -> "image/jpeg"
            }

            val contentValues = ContentValues().apply {
                // The name gets a millisecond timestamp so that repeated exports rarely collide.
                put(MediaStore.MediaColumns.DISPLAY_NAME, "ImageCover_${System.currentTimeMillis()}.$outExtension")
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // RELATIVE_PATH exists only from Android Q on. On older versions the entry uses
                // MediaStore's default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/ImageCover")
                }
            }

            // The gallery entry is created before any bytes are written, which is why failures
            // inside the inner try must delete it again.
            val externalUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw Exception("Failed to insert MediaStore entry")

            try {
                val outputStream = resolver.openOutputStream(externalUri) ?: throw Exception("Failed to open output stream")
                outputStream.use {
                    // Only JPEG, lossy WebP and the JPEG fallbacks use `quality`. PNG is lossless,
                    // so quality has no effect on it, and the BMP and TIFF writers ignore it
                    // entirely.
                    when (format.uppercase()) {
                        "PNG" -> watermarkedBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
                        "JPG", "JPEG" -> watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        "WEBP" -> {
                            // From Android R on, a quality of 100 or more picks lossless WebP and
                            // anything lower picks lossy. Earlier versions use the single legacy
                            // WEBP constant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                watermarkedBitmap.compress(
                                    if (quality >= 100) Bitmap.CompressFormat.WEBP_LOSSLESS else Bitmap.CompressFormat.WEBP_LOSSY,
                                    quality, outputStream
                                )
                            } else {
                                watermarkedBitmap.compress(Bitmap.CompressFormat.WEBP, quality, outputStream)
                            }
                        }
                        "HEIC", "HEIF" -> watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream) // JPEG fallback
                        "BMP" -> {
                            writeBmp(watermarkedBitmap, outputStream)
                        }
                        "TIFF" -> {
                            writeTiff(watermarkedBitmap, outputStream)
                        }
                        else -> watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    }
                }
            } catch (e: Exception) {
                // Nothing usable was written: drop the gallery entry, then record the failure below.
                resolver.delete(externalUri, null, null)
                throw e
            }

            // `watermarkedBitmap` is the mutable copy, the scaled bitmap or the original. It is
            // recycled separately only when it is not the original, so the original is never
            // recycled twice.
            if (watermarkedBitmap != bitmap) {
                watermarkedBitmap.recycle()
            }
            bitmap.recycle()

            emit(95f) // 95%

            // Save to database
            saveJob(
                ImageJob(
                    id = UUID.randomUUID().toString(),
                    inputName = inputName,
                    targetFormat = format,
                    compressionQuality = quality,
                    status = "COMPLETED",
                    timestamp = System.currentTimeMillis()
                )
            )

            emit(100f) // 100%
        } catch (e: Exception) {
            // Cancellation is rethrown untouched, so a cancelled collector neither records a
            // FAILED job nor receives more emissions.
            if (e is CancellationException) throw e
            e.printStackTrace()
            // Save failed state in db
            saveJob(
                ImageJob(
                    id = UUID.randomUUID().toString(),
                    inputName = inputUri.lastPathSegment ?: "image.png",
                    targetFormat = format,
                    compressionQuality = quality,
                    status = "FAILED: ${e.localizedMessage}",
                    timestamp = System.currentTimeMillis()
                )
            )
            // Progress reaches 100 even on failure, and the exception is then rethrown so the
            // collector can still tell success from failure.
            emit(100f)
            throw e
        }
    }

    private fun writeBmp(bitmap: Bitmap, outputStream: OutputStream) {
        val width = bitmap.width
        val height = bitmap.height
        // Every pixel takes 4 bytes after a fixed 54-byte header (14 file plus 40 info). Example:
        // a 2×2 image has 16 bytes of pixel data and a file size of 70.
        val pixelDataSize = width * height * 4 // ARGB is 4 bytes
        val fileSize = 54 + pixelDataSize
        
        val buffer = ByteBuffer.allocate(fileSize)
        // BMP stores all multi-byte header fields little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        
        // BMP File Header
        buffer.put('B'.code.toByte())
        buffer.put('M'.code.toByte())
        buffer.putInt(fileSize)
        buffer.putShort(0) // Reserved
        buffer.putShort(0) // Reserved
        buffer.putInt(54) // Pixel data offset
        
        // BMP DIB Header (BITMAPINFOHEADER)
        buffer.putInt(40) // Header size
        buffer.putInt(width)
        buffer.putInt(-height) // Negative height to store top-down (matches bitmap format directly!)
        buffer.putShort(1) // Planes
        buffer.putShort(32) // Bits per pixel
        buffer.putInt(0) // Compression (BI_RGB)
        buffer.putInt(pixelDataSize)
        buffer.putInt(0) // Horizontal resolution
        buffer.putInt(0) // Vertical resolution
        buffer.putInt(0) // Colors in palette
        buffer.putInt(0) // Important colors
        
        // Pixel Colors
        val pixels = IntArray(width * height)
        // Pixels are read row by row from the top with a stride equal to the width, which matches
        // the top-down row order set by the negative height.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (pixel in pixels) {
            // Each Android color int packs alpha, red, green and blue from the high byte down. The
            // bytes are written back in reverse order.
            val a = (pixel shr 24) and 0xFF
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF
            // BMP stores colors in BGRA order
            buffer.put(b.toByte())
            buffer.put(g.toByte())
            buffer.put(r.toByte())
            buffer.put(a.toByte())
        }
        
        // The whole file is assembled in memory first and then written in a single call.
        outputStream.write(buffer.array())
        outputStream.flush()
    }

    private fun writeTiff(bitmap: Bitmap, outputStream: OutputStream) {
        val width = bitmap.width
        val height = bitmap.height
        val pixelDataSize = width * height * 3 // RGB is 3 bytes
        // The layout is an 8-byte header, then the pixel strip, then the IFD, then the out-of-line
        // BitsPerSample values. Example: 2×2 gives 12 pixel bytes, an IFD at 20, BitsPerSample at
        // 20 + 2 + 120 + 4 = 146, and a total of 152 bytes.
        val ifdOffset = 8 + pixelDataSize
        val numEntries: Short = 10
        val bitsPerSampleOffset = ifdOffset + 2 + numEntries * 12 + 4
        val totalSize = bitsPerSampleOffset + 6
        
        val buffer = ByteBuffer.allocate(totalSize)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        
        // Little-endian TIFF header
        buffer.put('I'.code.toByte())
        buffer.put('I'.code.toByte())
        buffer.putShort(42) // Magic number
        buffer.putInt(ifdOffset) // First IFD offset
        
        // Pixel RGB components (8 bits per channel)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Alpha is dropped, so every pixel becomes three bytes in R, G, B order, matching
        // SamplesPerPixel 3 and chunky planar configuration.
        for (pixel in pixels) {
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF
            buffer.put(r.toByte())
            buffer.put(g.toByte())
            buffer.put(b.toByte())
        }
        
        // Image File Directory (IFD)
        buffer.putShort(numEntries)
        
        // Tag: ImageWidth (256)
        buffer.putShort(256) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        // A SHORT value is written with putInt. In little-endian order its 16 bits fill the first
        // two bytes of the 4-byte value field, which holds while the value fits in 16 bits.
        buffer.putInt(width) // Value
        
        // Tag: ImageLength (257)
        buffer.putShort(257) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        buffer.putInt(height)// Value
        
        // Tag: BitsPerSample (258)
        buffer.putShort(258) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(3)     // Count
        // Three SHORTs take 6 bytes, which is more than the 4-byte value field, so this entry
        // holds an offset to the values appended after the IFD.
        buffer.putInt(bitsPerSampleOffset) // Offset
        
        // Tag: Compression (259)
        buffer.putShort(259) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        buffer.putInt(1)     // Uncompressed (1)
        
        // Tag: PhotometricInterpretation (262)
        buffer.putShort(262) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        buffer.putInt(2)     // RGB (2)
        
        // Tag: StripOffsets (273)
        buffer.putShort(273) // ID
        buffer.putShort(4)   // Type: LONG
        buffer.putInt(1)     // Count
        // The single strip starts right after the 8-byte header.
        buffer.putInt(8)     // Offset to pixel array
        
        // Tag: SamplesPerPixel (277)
        buffer.putShort(277) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        buffer.putInt(3)     // 3 samples (RGB)
        
        // Tag: RowsPerStrip (278)
        buffer.putShort(278) // ID
        buffer.putShort(4)   // Type: LONG
        buffer.putInt(1)     // Count
        // One strip covers every row, so RowsPerStrip equals the height and StripByteCounts equals
        // the full pixel data size.
        buffer.putInt(height)// Value
        
        // Tag: StripByteCounts (279)
        buffer.putShort(279) // ID
        buffer.putShort(4)   // Type: LONG
        buffer.putInt(1)     // Count
        buffer.putInt(pixelDataSize) // Data size
        
        // Tag: PlanarConfiguration (284)
        buffer.putShort(284) // ID
        buffer.putShort(3)   // Type: SHORT
        buffer.putInt(1)     // Count
        buffer.putInt(1)     // Chunky (1)
        
        // Final NextIFDOffset (0)
        buffer.putInt(0)
        
        // Bits Per Sample Array Values (8 bits for all 3 channels)
        buffer.putShort(8)
        buffer.putShort(8)
        buffer.putShort(8)
        
        outputStream.write(buffer.array())
        outputStream.flush()
    }
}
