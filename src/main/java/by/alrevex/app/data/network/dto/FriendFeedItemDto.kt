/*
 * Carries one friend's calorie summary for a given local date.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Missing optional keys decode as null; userId, localDate and hasData must be present in the JSON.
 */
@Serializable
data class FriendFeedItemDto(
    val userId: String,
    val displayName: String? = null,
    val localDate: String,
    val hasData: Boolean,
    val percentOfTarget: Int? = null,
    val caloriesConsumed: Int? = null,
    val caloriesTarget: Int? = null,
    val mealCount: Int? = null,
)
