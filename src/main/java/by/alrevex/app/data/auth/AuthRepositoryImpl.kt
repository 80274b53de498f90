/*
 * Exchanges a Google ID token for session tokens through the Retrofit `AuthApi` and revokes
 * refresh tokens on logout. `loginWithGoogle` makes the call and hands the raw `Response` to
 * `handle`. `handle` turns a successful body into a `StoredSession` and maps failure status codes
 * to `LoginError` values. Network and parsing exceptions are caught and turned into failures, so
 * callers get a `LoginResult` for those cases instead of an exception.
 */
package by.alrevex.app.data.auth

import android.util.Log

import by.alrevex.app.data.network.AuthApi
import by.alrevex.app.data.network.problem
import by.alrevex.app.data.network.dto.AuthTokensDto
import by.alrevex.app.data.network.dto.GoogleAuthRequestDto
import by.alrevex.app.data.network.dto.RefreshTokenRequestDto
import by.alrevex.app.domain.auth.AuthRepository
import by.alrevex.app.domain.auth.LoginError
import by.alrevex.app.domain.auth.LoginResult
import by.alrevex.app.domain.session.StoredSession

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

import retrofit2.Response

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val json: Json,
) : AuthRepository {

    /**
     * An `IOException` maps to NO_CONNECTION and a `SerializationException` maps to UNKNOWN. Any
     * other exception type propagates to the caller.
     */
    override suspend fun loginWithGoogle(idToken: String): LoginResult = try {
        handle(authApi.loginWithGoogle(GoogleAuthRequestDto(idToken)))
    } catch (e: IOException) {
        Log.w(TAG, "Сеть недоступна: ${e::class.java.simpleName} ${e.message}")
        LoginResult.Failure(LoginError.NO_CONNECTION)
    } catch (e: SerializationException) {
        Log.e(TAG, "Не разобрали ответ сервера: ${e.message}")
        LoginResult.Failure(LoginError.UNKNOWN)
    }

    /**
     * Failures are only logged. A non-2xx status is logged by its code, not treated as an error,
     * and a network error is swallowed, so local logout can proceed regardless.
     */
    override suspend fun revokeRefreshToken(refreshToken: String) {
        try {
            val response = authApi.logout(RefreshTokenRequestDto(refreshToken))
            Log.i(TAG, "Отзыв refresh-токена: ${response.code()}")
        } catch (e: IOException) {
            Log.w(TAG, "Не удалось отозвать токен: ${e.message}")
        }
    }

    private fun handle(response: Response<AuthTokensDto>): LoginResult {
        if (response.isSuccessful) {
            // A successful status with no body, such as a 204, is still a failure.
            val body = response.body() ?: return LoginResult.Failure(LoginError.UNKNOWN)
            Log.i(TAG, "Вход выполнен, userId=${body.userId}, newUser=${body.newUser}")
            // Expiry is based on the device clock. For example, if now is 1000 s and
            // `expiresInSeconds` is 3600, the session stores 4600.
            return LoginResult.Success(
                session = StoredSession(
                    userId = body.userId,
                    accessToken = body.accessToken,
                    refreshToken = body.refreshToken,
                    // Срок жизни приходит в секундах; храним абсолютный момент истечения.
                    accessExpiresAtEpochSeconds = System.currentTimeMillis() / 1_000L + body.expiresInSeconds,
                    telegramLinked = body.telegramLinked,
                    onboardingCompleted = body.onboardingCompleted,
                    false,
                ),
                newUser = body.newUser,
            )
        }
        // `problem` is null when the error body cannot be parsed, hence the safe calls below.
        val problem = response.problem(json)
        Log.w(TAG, "Сервер вернул ${response.code()}: reason=${problem?.reason}, errorId=${problem?.errorId}")
        // Because `when` takes the first match, the 503 and 504 branches must stay above `in
        // 500..599`. Retry-After is read only as whole seconds, so an HTTP-date value yields null.
        return when (response.code()) {
            401, 403 -> LoginResult.Failure(LoginError.REJECTED)
            // Недоступность провайдера авторизации отличаем от недоступности самого сервера.
            503 -> LoginResult.Failure(
                reason = if (problem?.reason == "AUTH_PROVIDER_UNAVAILABLE")
                    LoginError.PROVIDER_UNAVAILABLE else LoginError.SERVER_UNAVAILABLE,
                retryAfterSeconds = response.headers()["Retry-After"]?.toLongOrNull(),
            )
            504 -> LoginResult.Failure(LoginError.SERVER_UNAVAILABLE)
            429 -> LoginResult.Failure(
                reason = LoginError.RATE_LIMITED,
                retryAfterSeconds = response.headers()["Retry-After"]?.toLongOrNull(),
            )
            in 500..599 -> LoginResult.Failure(LoginError.SERVER)
            else -> LoginResult.Failure(LoginError.UNKNOWN)
        }
    }

    private companion object {
        const val TAG = "AuthRepo"
    }
}
