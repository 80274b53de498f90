/*
 * Models the outcome of exchanging a Google token for a session.
 */
package by.alrevex.app.domain.auth

import by.alrevex.app.domain.session.StoredSession

/** Результат обмена Google-токена на нашу сессию. */
sealed interface LoginResult {
    data class Success(val session: StoredSession, val newUser: Boolean) : LoginResult

    /**
     * retryAfterSeconds is optional and null unless given.
     */
    data class Failure(val reason: LoginError, val retryAfterSeconds: Long? = null) : LoginResult
}
