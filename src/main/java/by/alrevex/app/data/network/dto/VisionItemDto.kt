package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Распознанная позиция блюда. */
@Serializable
data class VisionItemDto(
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double = 0.0,
    val proteinG: Double = 0.0,
    val fatG: Double = 0.0,
    val carbsG: Double = 0.0,
    val confidence: String? = null,
)
