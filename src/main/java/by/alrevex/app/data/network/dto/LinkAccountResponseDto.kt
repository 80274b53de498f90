/*
 * Kotlinx-serialized network payload with one string field, outcome, which is required because it
 * has no default value.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LinkAccountResponseDto(
    val outcome: String,
)
