/*
 * One food item with its macronutrients, serializable so a list of items can be stored as JSON
 * text.
 */
package by.alrevex.app.data.local.entry

import kotlinx.serialization.Serializable

@Serializable
data class PendingItem(
    val name: String,
    val grams: Double?,
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
    val editedByUser: Boolean,
)
