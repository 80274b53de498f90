/*
 * Serializable request pairing an optional dish name with its items and a required comment.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReprintRequestDto(
    val dish: String? = null,
    val items: List<ReprintItemDto>,
    val comment: String,
)
