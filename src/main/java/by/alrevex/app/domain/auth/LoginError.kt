/*
 * Reasons a Google-token login can fail; carried by LoginResult.Failure.
 */
package by.alrevex.app.domain.auth

enum class LoginError { NO_CONNECTION, REJECTED, RATE_LIMITED, SERVER, SERVER_UNAVAILABLE, PROVIDER_UNAVAILABLE, UNKNOWN }
