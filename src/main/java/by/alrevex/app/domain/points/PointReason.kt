/*
 * The fixed set of eight reasons that a PointEntry can record for its amount.
 */
package by.alrevex.app.domain.points

enum class PointReason {
    DAILY_GOAL, STREAK_BONUS, ACHIEVEMENT, QUEST, PREMIUM_PURCHASE, PREMIUM_GIFT, ADJUSTMENT, UNKNOWN,
}
