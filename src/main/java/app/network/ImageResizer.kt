package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import java.io.InputStream

/**
 * Downscales an image picked for the class form and writes it to a temporary JPEG for the page.
 */
class ImageResizer(private val context: Context) {

    /**
     * Opens the picked image and hands the stream to the decoder; null when it cannot be opened.
     */
    fun <T> readStream(uri: Uri, decoder: (InputStream) -> T): T? =
            context.contentResolver.openInputStream(uri)?.use { decoder(it) }

    /**
     * The largest power of two that keeps both sides at least the target size.
     */
    fun sampleSize(width: Int, height: Int, targetSize: Int): Int {
        var sampleSize = 1
        while (width / (sampleSize * 2) >= targetSize && height / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Scales the longer side down to maxSize and turns the image upright as its EXIF data says.
     * Returns the same bitmap when nothing changes.
     */
    fun optimize(bitmap: Bitmap, maxSize: Int, uri: Uri): Bitmap {
        val matrix = Matrix()
        val longerSide = maxOf(bitmap.width, bitmap.height)
        if (longerSide > maxSize) {
            val scale = maxSize.toFloat() / longerSide
            matrix.postScale(scale, scale)
        }
        val orientation = try {
            readStream(uri) { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
        } catch (e: Exception) {
            null
        }
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return if (matrix.isIdentity) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Writes the bitmap as a JPEG in the cache folder and returns its file Uri.
     */
    fun saveToTempFile(bitmap: Bitmap, compressQuality: Int): Uri {
        val file = File.createTempFile("class_image", ".jpg", context.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, it) }
        return Uri.fromFile(file)
    }
}

/**
 * Reads only the image size (width to height); null when the stream is no image.
 */
object BoundsDecoder : (InputStream) -> Pair<Int, Int>? {
    override fun invoke(stream: InputStream): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(stream, null, options)
        return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth to options.outHeight else null
    }
}

/**
 * Decodes the image subsampled towards the target size, from its original size.
 */
class SampledBitmapDecoder(
        private val imageResizer: ImageResizer,
        private val width: Int,
        private val height: Int,
        private val targetSize: Int
) : (InputStream) -> Bitmap? {
    override fun invoke(stream: InputStream): Bitmap? {
        val options = BitmapFactory.Options().apply { inSampleSize = imageResizer.sampleSize(width, height, targetSize) }
        return BitmapFactory.decodeStream(stream, null, options)
    }
}
