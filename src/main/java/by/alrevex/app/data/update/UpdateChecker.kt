package by.alrevex.app.data.update

import android.content.Context
import android.content.SharedPreferences
import by.alrevex.app.BuildConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Проверка обновлений. Один GET на version.json раз в сутки. Результат
 * кэшируем в SharedPreferences, чтобы не дёргать сеть при каждом запуске.
 */
@Singleton
class UpdateChecker @Inject constructor(@ApplicationContext private val context: Context) {

    private val client = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()
    /**
     * A missing versionCode decodes as 0, which is never newer.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("update_check", Context.MODE_PRIVATE)
    }

    /** Возвращает UpdateInfo, если на сервере versionCode строго новее установленного. */
    suspend fun check(force: Boolean = false): UpdateInfo? = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        // Default 0 makes the first call always fetch. A clock set backwards gives a negative gap,
        // which still counts as within the day.
        val last = prefs.getLong(KEY_LAST, 0L)
        val cachedCode = prefs.getLong(KEY_CODE, 0L)
        // Не чаще раза в сутки (если не принудительно) — но при этом отдаём закэшированное,
        // чтобы баннер показывался сразу при каждом запуске, а не только раз в сутки.
        if (!force && now - last < DAY_MS) {
            // 26101118 — versionCode установленной сборки.
            return@withContext if (cachedCode > 26101118L) {
                UpdateInfo(
                    versionName = prefs.getString(KEY_NAME, "") ?: "",
                    versionCode = cachedCode,
                    notes = emptyList(),
                )
            } else null
        }
        // Any network, HTTP or parse failure yields null without stamping KEY_LAST, so the next
        // call tries the network again instead of waiting a day.
        val info = runCatching {
            val req = Request.Builder().url(URL).build()
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext null
                val body = resp.body?.string() ?: return@withContext null
                json.decodeFromString<VersionJson>(body)
            }
        }.getOrNull() ?: return@withContext null

        // Stored even when not newer, so the cache always mirrors the last server answer. Notes
        // aren't saved, which is why cached results carry an empty list.
        prefs.edit()
            .putLong(KEY_LAST, now)
            .putLong(KEY_CODE, info.versionCode)
            .putString(KEY_NAME, info.versionName)
            .apply()

        if (info.versionCode > 26101118L) {
            UpdateInfo(info.versionName, info.versionCode, info.notes)
        } else null
    }

    companion object {
        /** Базовый URL сайта. */
        val SITE = BuildConfig.UPDATE_SITE
        private val URL = SITE + "download/version.json"
        /**
         * 86 400 000 ms.
         */
        private const val DAY_MS = 24L * 60 * 60 * 1000
        private const val KEY_LAST = "last"
        private const val KEY_CODE = "code"
        private const val KEY_NAME = "name"
    }
}
