package by.alrevex.app.data.network

import by.alrevex.app.data.auth.TokenRefresher
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp-слой 401: при отказе в доступе получает новый токен и повторяет
 * исходный запрос с ним.
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    private val refresher: TokenRefresher,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Не ретраим 401 на ретрае — повторное 401 = сессия мертва.
        if (response.priorResponse != null) return null
        // Without a bearer header there is nothing to refresh; returning null hands the 401 back
        // to the caller.
        val rejected = response.request.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()
            ?: return null

        // A null token ends the retry. header() replaces the old Authorization value rather than
        // adding a second one.
        val newToken = refresher.tokenAfterRejection(rejected) ?: return null
        return response.request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }
}
