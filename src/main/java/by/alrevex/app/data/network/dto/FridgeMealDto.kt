/*
 * Serializable network entry record; decoding requires only entryId and eatenAt, and other absent
 * fields default to null or an empty list.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FridgeMealDto(
    val entryId: String,
    val eatenAt: String,
    val title: String? = null,
    val caloriesKcal: Int? = null,
    val stamps: List<StampCountDto> = emptyList(),
    val myStamp: String? = null,
)
