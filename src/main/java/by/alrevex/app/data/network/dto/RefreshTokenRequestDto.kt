/*
 * Serializable request body whose only field is a refresh token.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequestDto(val refreshToken: String)
