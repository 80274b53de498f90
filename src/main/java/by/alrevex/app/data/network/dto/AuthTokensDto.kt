/*
 * Holds an access and refresh token pair with their type, lifetime in seconds, user id and account
 * flags.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class AuthTokensDto(
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String,
    val expiresInSeconds: Long,
    val userId: String,
    val newUser: Boolean,
    val onboardingCompleted: Boolean,
    val telegramLinked: Boolean,
)
