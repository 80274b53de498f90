package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Итоги распознавания; отсутствующие ключи — нули. */
@Serializable
data class VisionTotalsDto(
    val caloriesKcal: Double = 0.0,
    val proteinG: Double = 0.0,
    val fatG: Double = 0.0,
    val carbsG: Double = 0.0,
)
