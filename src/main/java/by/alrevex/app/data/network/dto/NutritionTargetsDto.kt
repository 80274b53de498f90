/*
 * Kotlinx-serialized payload of four Double nutrient amounts plus source and calculatedAt strings;
 * no field has a default, so each one is required.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NutritionTargetsDto(
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
    val source: String,
    val calculatedAt: String,
)
