package by.alrevex.app.data.image

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Файлы для снимков камеры: cache/camera, отдаются камере через FileProvider
 * (пути — в R.xml.file_paths).
 */
@Singleton
class PhotoFileFactory @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Новый пустой адрес для TakePicture; сам файл создаёт камера при записи. */
    fun newPhotoUri(): Uri {
        val dir = File(context.cacheDir, CACHE_DIR).apply { mkdirs() }
        val file = File(dir, "photo-${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /** Удалить снимки старше [maxAgeMs] (по умолчанию — суток). */
    fun cleanupOlderThan(maxAgeMs: Long = DAY_MS) {
        val dir = File(context.cacheDir, CACHE_DIR)
        if (!dir.isDirectory) return
        val cutoff = System.currentTimeMillis() - maxAgeMs
        dir.listFiles()?.forEach { if (it.lastModified() < cutoff) it.delete() }
    }

    private companion object {
        const val CACHE_DIR = "camera"
        const val DAY_MS = 86_400_000L
    }
}
