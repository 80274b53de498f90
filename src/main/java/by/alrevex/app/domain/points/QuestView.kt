package by.alrevex.app.domain.points

import java.time.LocalDate

/** One quest as the UI sees it: goal + the viewer's progress. */
data class QuestView(
    val id: String,
    val title: String,
    val description: String,
    val metric: String,
    val weekly: Boolean,
    val requiredCount: Int,
    val consecutive: Boolean,
    val thresholdTime: String?,
    val reward: Int,
    val startsOn: LocalDate,
    val endsOn: LocalDate,
    val progress: Int,
    val rewarded: Boolean,
    val finished: Boolean,
)
