package by.alrevex.app.data.cache

import java.time.LocalDate

/**
 * Keys of date- or range-bound cache rows. Each starts with the prefix that
 * [ResponseCache.markStalePrefix] uses ("diary:", "stats:", "insights:", "peer:").
 */
object CacheKeys {
    fun diary(date: LocalDate): String = "diary:$date"

    fun stats(days: Long): String = "stats:$days"

    fun insights(days: Long): String = "insights:$days"

    /** A null date is the server's current day. */
    fun peer(kind: String, userId: String, date: LocalDate?): String = "peer:$kind:$userId:${date ?: "today"}"
}
