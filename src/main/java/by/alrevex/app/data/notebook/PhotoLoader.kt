package by.alrevex.app.data.notebook

import android.content.Context
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import by.alrevex.app.data.network.NotebookApi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Фото пользователя: LRU в памяти + файлы в кэше на диске. Новая версия = новый файл,
 * старые файлы пользователя прочищаются — так фото обновляется, но не скачивается без
 * надобности. Без фото версия = 0, сеть не трогаем.
 */
@Singleton
class PhotoLoader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: NotebookApi,
) {
    /**
     * The limit counts entries, not bytes, so at most 32 bitmaps stay in memory whatever their
     * size.
     */
    private val memory = LruCache<String, ImageBitmap>(32)
    /**
     * The directory is recreated on every access, so clearing the app cache does not break later
     * writes.
     */
    private val dir: File get() = File(context.cacheDir, "photos").apply { mkdirs() }

    /** Только память, без I/O и без сети — для мгновенной первой отрисовки. */
    fun peek(userId: String, version: Int): ImageBitmap? =
        if (version <= 0) null else memory[key(userId, version)]

    suspend fun load(userId: String, version: Int): ImageBitmap? {
        if (version <= 0) return null
        val k = key(userId, version)
        memory[k]?.let { return it }

        return withContext(Dispatchers.IO) {
            val file = File(dir, "$k.jpg")
            val bytes = if (file.exists()) {
                runCatching { file.readBytes() }.getOrNull()
            } else {
                // Prefix "$userId-" matches every version of this user, so only the fresh file
                // remains after this.
                fetch(userId)?.also { fresh ->
                    // Новая версия — новый файл; старые файлы этого пользователя вычищаем.
                    dir.listFiles { f -> f.name.startsWith("$userId-") }?.forEach { it.delete() }
                    // A failed write is ignored; the fresh bytes are still decoded and shown, and
                    // the next load fetches again.
                    runCatching { file.writeBytes(fresh) }
                }
            } ?: return@withContext null

            // Undecodable bytes return null and are not cached in memory, but a file already on
            // disk stays.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                ?.asImageBitmap() ?: return@withContext null
            memory.put(k, bitmap)
            bitmap
        }
    }

    /** Удаляет все версии фото пользователя из памяти и с диска. */
    fun forget(userId: String) {
        // Iterates over a copy, so removing entries does not modify the map being walked.
        memory.snapshot().keys.filter { it.startsWith("$userId-") }.forEach { memory.remove(it) }
        dir.listFiles { f -> f.name.startsWith("$userId-") }?.forEach { it.delete() }
    }

    private suspend fun fetch(userId: String): ByteArray? = try {
        // A non-2xx status or a missing body gives null; only IOException is caught, other errors
        // propagate.
        api.photo(userId).takeIf { it.isSuccessful }?.body()?.bytes()
    } catch (e: IOException) {
        null
    }

    /**
     * For example, user "u1" with version 3 gives key "u1-3" and file "u1-3.jpg".
     */
    private fun key(userId: String, version: Int) = "$userId-$version"
}
