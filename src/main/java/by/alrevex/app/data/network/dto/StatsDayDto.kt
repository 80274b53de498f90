package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** День статистики. */
@Serializable
data class StatsDayDto(
    val date: String,
    val caloriesKcal: Double = 0.0,
    val proteinG: Double = 0.0,
    val fatG: Double = 0.0,
    val carbsG: Double = 0.0,
    val entryCount: Int = 0,
    val hasData: Boolean = false,
)
