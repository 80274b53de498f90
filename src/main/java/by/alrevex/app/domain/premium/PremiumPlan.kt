package by.alrevex.app.domain.premium

/** A point plan: its code, length in days and price in points. */
data class PremiumPlan(
    val code: String,
    val days: Int,
    val points: Int,
)
