package by.alrevex.app.data.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import by.alrevex.app.domain.food.PhotoError
import by.alrevex.app.domain.food.PreparedPhoto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Base64
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Готовит выбранное или снятое фото: читает по Uri, уменьшает, поворачивает по EXIF,
 * сжимает в JPEG и кодирует в base64. Ошибки — [PhotoException] с причиной [PhotoError].
 */
@Singleton
class ImagePreparer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Небольшое превью для экрана; `null` — фото не прочитать. */
    suspend fun preview(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        runCatching { decode(uri, PREVIEW_SIDE) }.getOrNull()
    }

    /** Фото для отправки: JPEG не больше [MAX_SIDE] по длинной стороне, в base64. */
    suspend fun prepare(uri: Uri): Result<PreparedPhoto> = withContext(Dispatchers.IO) {
        try {
            val bitmap = decode(uri, MAX_SIDE)
            val out = ByteArrayOutputStream()
            val ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            val width = bitmap.width
            val height = bitmap.height
            bitmap.recycle()
            if (!ok) throw PhotoException(PhotoError.Unreadable)
            val bytes = out.toByteArray()
            Result.success(
                PreparedPhoto(Base64.getEncoder().encodeToString(bytes), "image/jpeg", width, height, bytes.size),
            )
        } catch (e: PhotoException) {
            Result.failure(e)
        } catch (_: OutOfMemoryError) {
            Result.failure(PhotoException(PhotoError.OutOfMemory))
        } catch (_: Exception) {
            Result.failure(PhotoException(PhotoError.Unreadable))
        }
    }

    /** Decodes with a power-of-two sample, then scales the longer side down to [maxSide]. */
    private fun decode(uri: Uri, maxSide: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw PhotoException(PhotoError.NotAnImage)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = open(uri).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw PhotoException(PhotoError.Unreadable)
        val longer = maxOf(decoded.width, decoded.height)
        val scaled = if (longer > maxSide) {
            val w = (decoded.width.toLong() * maxSide / longer).toInt().coerceAtLeast(1)
            val h = (decoded.height.toLong() * maxSide / longer).toInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(decoded, w, h, true).also { if (it !== decoded) decoded.recycle() }
        } else {
            decoded
        }
        return rotated(scaled, rotationOf(uri))
    }

    private fun open(uri: Uri): InputStream = try {
        context.contentResolver.openInputStream(uri)
    } catch (_: IOException) {
        null
    } catch (_: SecurityException) {
        null
    } ?: throw PhotoException(PhotoError.Unreadable)

    /** Camera shots keep their orientation in EXIF; an unreadable tag means no rotation. */
    private fun rotationOf(uri: Uri): Int = runCatching {
        open(uri).use {
            when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
    }.getOrDefault(0)

    private fun rotated(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            .also { if (it !== bitmap) bitmap.recycle() }
    }

    private companion object {
        const val PREVIEW_SIDE = 800
        /** 1280 px at quality 85 is usually 150–300 KB, enough for the recognizer. */
        const val MAX_SIDE = 1280
        const val JPEG_QUALITY = 85
    }
}
