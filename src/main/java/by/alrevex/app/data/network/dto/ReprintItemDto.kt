package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Позиция блюда: название, масса и КБЖУ. */
@Serializable
data class ReprintItemDto(
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
)
