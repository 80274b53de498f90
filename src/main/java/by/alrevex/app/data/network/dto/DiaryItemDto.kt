package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Позиция записи дневника. */
@Serializable
data class DiaryItemDto(
    val id: String,
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double = 0.0,
    val proteinG: Double = 0.0,
    val fatG: Double = 0.0,
    val carbsG: Double = 0.0,
    val editedByUser: Boolean = false,
)
