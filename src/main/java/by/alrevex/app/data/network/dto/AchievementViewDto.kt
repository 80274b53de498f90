package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Достижение; unlockedAt null, пока не получено. */
@Serializable
data class AchievementViewDto(
    val code: String,
    val title: String,
    val description: String,
    val points: Int,
    val unlockedAt: String? = null,
)
