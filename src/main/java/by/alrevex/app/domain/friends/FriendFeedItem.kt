/*
 * Holds one user's figures for a local date: a hasData flag plus nullable percent-of-target,
 * calorie and meal-count values.
 */
package by.alrevex.app.domain.friends

import java.time.LocalDate

data class FriendFeedItem(
    val userId: String,
    val displayName: String?,
    val localDate: LocalDate,
    val hasData: Boolean,
    val percentOfTarget: Int?,
    val caloriesConsumed: Int?,
    val caloriesTarget: Int?,
    val mealCount: Int?,
)
