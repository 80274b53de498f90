/*
 * One weight reading in kilograms, tied to a calendar date.
 */
package by.alrevex.app.domain.stats

import java.time.LocalDate

data class WeightPoint(
    val date: LocalDate,
    val weightKg: Double,
)
