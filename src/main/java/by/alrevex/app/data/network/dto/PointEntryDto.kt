/*
 * Data holder for one point entry, encoded and decoded by kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only refKey has a default, so input may omit it; decoding fails if any other field is missing.
 */
@Serializable
data class PointEntryDto(
    val reason: String,
    val amount: Int,
    val refKey: String? = null,
    val createdAt: String,
)
