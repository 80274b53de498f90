package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Позиция чужой записи; числа null, когда друг их скрывает. */
@Serializable
data class PeerItemDto(
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double? = null,
    val proteinG: Double? = null,
    val fatG: Double? = null,
    val carbsG: Double? = null,
)
