/*
 * Serializable request body of calorie and macronutrient targets; each field defaults to null, so
 * callers may set any subset.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TargetsRequestDto(
    val caloriesKcal: Int? = null,
    val proteinG: Int? = null,
    val fatG: Int? = null,
    val carbsG: Int? = null,
)
