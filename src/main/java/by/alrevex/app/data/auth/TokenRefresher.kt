package by.alrevex.app.data.auth

import android.util.Log
import by.alrevex.app.core.ApiConfig
import by.alrevex.app.data.network.dto.AuthTokensDto
import by.alrevex.app.data.network.dto.RefreshTokenRequestDto
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.session.SessionStorage
import by.alrevex.app.domain.session.StoredSession
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Поддерживает актуальность `access_token`.
 *
 * Читает сессию из [SessionStorage], при необходимости дёргает
 * `POST /api/core/auth/refresh` через собственный [OkHttpClient].
 * При успехе сохраняет новую пару токенов, при отказе сервера — разлогинивает.
 */
@Singleton
class TokenRefresher @Inject constructor(
    private val storage: SessionStorage,
    private val apiConfig: ApiConfig,
    private val json: Json,
    private val sessionRepository: Provider<SessionRepository>,
) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    private val refreshUrl by lazy {
        apiConfig.baseUrl.toHttpUrl().resolve("api/core/auth/refresh")
            ?: error("Не собрать адрес обновления токена из ${apiConfig.baseUrl}")
    }

    private val lock = Any()

    /**
     * `access_token` для исходящего запроса. Если до истечения осталось меньше
     * [EARLY_REFRESH_SECONDS], предварительно запускает обновление. Null — сессии нет.
     */
    fun currentToken(): String? {
        val session = read() ?: return null
        if (!expiresSoon(session)) return session.accessToken
        // Re-read under the lock, because another thread may have refreshed while this one waited;
        // a second refresh would send a refresh token that the first one already replaced.
        synchronized(lock) {
            val fresh = read() ?: return null
            if (!expiresSoon(fresh)) return fresh.accessToken
            // If the refresh fails temporarily, fall back to the stored token, which may still be
            // valid for up to a minute, or to null after logout.
            return refresh(fresh) ?: read()?.accessToken
        }
    }

    /**
     * Токен, которым повторить запрос, отвергнутый с [rejected]. Если сохранённый
     * уже отличается от отвергнутого — отдаём его; иначе выполняем обновление.
     */
    fun tokenAfterRejection(rejected: String): String? {
        synchronized(lock) {
            val session = read() ?: return null
            // A different stored token means another caller has already refreshed, so the retry
            // reuses it without spending the refresh token again.
            if (session.accessToken != rejected) return session.accessToken
            return refresh(session)
        }
    }

    // --- Внутреннее ---

    /**
     * Обновляет пару токенов через собственный клиент. Вызывать только под
     * [lock]. Успех -> сохраняет новые токены и возвращает новый access_token.
     * Отказ refresh-токена (400/401/403) -> разлогин, токена нет. Сеть/прочие
     * ответы -> временный сбой: токены не удаляем.
     */
    private fun refresh(session: StoredSession): String? {
        val body = json.encodeToString(
            RefreshTokenRequestDto.serializer(),
            RefreshTokenRequestDto(refreshToken = session.refreshToken),
        ).toRequestBody(JSON)
        val request = Request.Builder().url(refreshUrl).post(body).build()

        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            // Нет сети/таймаут — это не отказ сессии. Токены не чистим.
            Log.w(TAG, "Обновление токена: нет связи (${e.javaClass.simpleName})")
            return null
        }

        response.use { resp ->
            if (!resp.isSuccessful) {
                when {
                    resp.code == 400 || resp.code == 401 || resp.code == 403 -> {
                        // Refresh отвергнут — сессия действительно закончилась.
                        Log.w(TAG, "Refresh отвергнут (${resp.code}), сессия завершена")
                        runBlocking { sessionRepository.get().onSessionExpired() }
                        return null
                    }
                    else -> {
                        // Прочие ответы — временный сбой сервера. Токены не трогаем.
                        Log.w(TAG, "Обновление токена: сервер ответил ${resp.code}, повторим позже")
                        return null
                    }
                }
            }
            // A missing body becomes "" and fails decoding below, so the existing tokens are kept.
            val raw = resp.body?.string().orEmpty()
            val tokens = try {
                json.decodeFromString(AuthTokensDto.serializer(), raw)
            } catch (e: SerializationException) {
                Log.e(TAG, "Обновление токена: не разобрали ответ: ${e.message}")
                return null
            }

            val updated = session.copy(
                accessToken = tokens.accessToken,
                refreshToken = tokens.refreshToken,
                accessExpiresAtEpochSeconds = nowSeconds() + tokens.expiresInSeconds,
            )
            // Saved before returning, so the next read under the lock sees the new pair.
            runBlocking { storage.save(updated) }
            Log.i(TAG, "Токен обновлён")
            return updated.accessToken
        }
    }

    private fun read(): StoredSession? = runBlocking { storage.read() }

    /**
     * For example, an expiry of 1050 at now 1000 leaves 50 < 60, so it refreshes. An already
     * expired token gives a negative value.
     */
    private fun expiresSoon(session: StoredSession): Boolean =
        session.accessExpiresAtEpochSeconds - nowSeconds() < EARLY_REFRESH_SECONDS

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    private companion object {
        const val TAG = "TokenRefresher"
        const val EARLY_REFRESH_SECONDS = 60L
        val JSON = "application/json".toMediaType()
    }
}
