/*
 * Serializable pair of an entry id and a stamp kind, both required when decoding.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StampRequestDto(
    val entryId: String,
    val kind: String,
)
