package by.alrevex.app.domain.auth

/** Домен входа: обмен Google-токена на сессию и отзыв refresh-токена. */
interface AuthRepository {
    /**
     * Failures of the exchange come back as LoginResult.Failure carrying a LoginError reason.
     */
    suspend fun loginWithGoogle(idToken: String): LoginResult
    suspend fun revokeRefreshToken(refreshToken: String)
}
