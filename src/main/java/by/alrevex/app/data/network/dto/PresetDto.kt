/*
 * Serializable record of a preset with its items, calories and usage stats.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, id and title are required, and any absent field takes the default shown.
 */
@Serializable
data class PresetDto(
    val id: String,
    val title: String,
    val items: List<PresetItemDto> = emptyList(),
    val caloriesKcal: Double = 0.0,
    val useCount: Int = 0,
    val lastUsedAt: String? = null,
)
