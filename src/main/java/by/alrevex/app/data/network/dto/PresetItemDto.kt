package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Позиция заготовки: название, масса и КБЖУ. */
@Serializable
data class PresetItemDto(
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
)
