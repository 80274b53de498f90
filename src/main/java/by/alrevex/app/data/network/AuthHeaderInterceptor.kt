package by.alrevex.app.data.network

import by.alrevex.app.data.auth.TokenRefresher
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Подставляет заголовок `Authorization: Bearer <access>` в каждый запрос, кроме
 * тех, где явно выставлен [NO_AUTH_HEADER] (проставляется на auth-эндпоинтах).
 * Токен берётся из [TokenRefresher.currentToken] —
 * внутренний заголовок в запрос никогда не утекает.
 */
@Singleton
class AuthHeaderInterceptor @Inject constructor(
    private val tokenRefresher: TokenRefresher,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Only the marker's presence counts, not its value. It is removed before sending, so the
        // server never receives it.
        if (original.header(NO_AUTH_HEADER) != null) {
            val stripped = original.newBuilder().removeHeader(NO_AUTH_HEADER).build()
            return chain.proceed(stripped)
        }

        val token = tokenRefresher.currentToken()
        // A missing or blank token sends the request unchanged rather than with an empty "Bearer
        // ".
        val request = if (!token.isNullOrBlank()) {
            original.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            original
        }
        return chain.proceed(request)
    }

    companion object {
        const val NO_AUTH_HEADER = "X-No-Auth"
    }
}
