/*
 * Serializable weekday record whose avgKcal and days fall back to zero when absent during
 * decoding.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InsightWeekdayDto(
    val dayOfWeek: Int,
    val avgKcal: Double = 0.0,
    val days: Int = 0,
)
