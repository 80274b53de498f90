/*
 * Carries a deserialized points summary: balance, streak state, and nested achievement, entry and
 * quest lists.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input; a missing normApplies decodes as true.
 */
@Serializable
data class PointsResponseDto(
    val balance: Long,
    val currentStreak: Int,
    val todayCounted: Boolean,
    val lastCountedDay: String? = null,
    val compliantDays: Long,
    val nextBonusIn: Int,
    val achievements: List<AchievementViewDto> = emptyList(),
    val recent: List<PointEntryDto> = emptyList(),
    val quests: List<QuestViewDto> = emptyList(),
    val normApplies: Boolean = true,
)
