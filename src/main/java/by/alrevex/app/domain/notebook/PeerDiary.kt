package by.alrevex.app.domain.notebook

import by.alrevex.app.domain.diary.Macros
import java.time.LocalDate

/**
 * A peer's diary for one day, with flags for which sections are visible.
 */
data class PeerDiary(
    val userId: String,
    val displayName: String?,
    val username: String?,
    val spineColor: Int,
    val bookmarkColor: Int,
    val photoVersion: Int,
    val date: LocalDate,
    /** The peer's current local date. */
    val today: LocalDate,
    val dishesVisible: Boolean,
    val numbersVisible: Boolean,
    val streak: Int,
    /** Number of meals in the day. */
    val mealCount: Int,
    val consumed: Macros?,
    val targets: Macros?,
    val entries: List<PeerEntry>,
)
