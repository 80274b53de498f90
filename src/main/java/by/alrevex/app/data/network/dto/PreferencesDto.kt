/*
 * Holds a preferred name and three food-restriction lists for serialization; fields missing from
 * input decode to null or empty lists.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PreferencesDto(
    val preferredName: String? = null,
    val allergies: List<String> = emptyList(),
    val intolerances: List<String> = emptyList(),
    val dislikedFoods: List<String> = emptyList()
)
