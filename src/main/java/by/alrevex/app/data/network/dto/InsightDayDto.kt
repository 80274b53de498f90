package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Калораж за один день. */
@Serializable
data class InsightDayDto(
    val date: String,
    val kcal: Double = 0.0,
)
