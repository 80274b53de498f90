/*
 * Describes one family member's role and, for localDate, nullable calorie, target and meal figures
 * alongside a hasData flag.
 */
package by.alrevex.app.domain.family

import java.time.LocalDate

public data class FamilyMember(
    val userId: String,
    val displayName: String?,
    val role: FamilyRole,
    /** Участник — текущий пользователь. */
    val me: Boolean,
    val localDate: LocalDate,
    val hasData: Boolean,
    val percentOfTarget: Int?,
    val caloriesConsumed: Int?,
    val caloriesTarget: Int?,
    val mealCount: Int?,
)
