/*
 * Serializable stamp kind with its count; when decoding, a missing count becomes 1.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StampCountDto(
    val kind: String,
    val count: Int = 1,
)
