package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Request body for Google sign-in, carrying only the `idToken`.
 */
@Serializable
data class GoogleAuthRequestDto(
    val idToken: String,
)
