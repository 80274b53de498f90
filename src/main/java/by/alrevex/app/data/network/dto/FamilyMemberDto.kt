/*
 * Carries one family member's per-day calorie and meal summary for kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only the nullable fields have defaults, so decoding fails when any other field is missing.
 */
@Serializable
data class FamilyMemberDto(
    val userId: String,
    val displayName: String? = null,
    val role: String,
    val me: Boolean,
    val localDate: String,
    val hasData: Boolean,
    val percentOfTarget: Int? = null,
    val caloriesConsumed: Int? = null,
    val caloriesTarget: Int? = null,
    val mealCount: Int? = null,
)
