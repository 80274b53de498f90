package by.alrevex.app.domain.points

import java.time.Instant

/** Достижение и момент открытия (null → ещё не открыто). */
data class AchievementView(
    val code: String,
    val title: String,
    val description: String,
    val points: Int,
    val unlockedAt: Instant?,
)
