package by.alrevex.app.domain.tip

import java.time.LocalDate

/**
 * The day's insight. [id] identifies the tip, e.g. when it is torn off.
 */
data class Tip(
    val id: String,
    /** The day the insight belongs to. */
    val insightDate: LocalDate,
    val content: String,
)
