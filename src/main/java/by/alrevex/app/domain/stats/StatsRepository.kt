/*
 * Gives cached stats for a number of days, or loads stats for an optional date range.
 */
package by.alrevex.app.domain.stats

import by.alrevex.app.domain.cache.Cached
import java.time.LocalDate

interface StatsRepository {
    suspend fun cachedStats(days: Long): Cached<Stats>?

    suspend fun stats(from: LocalDate?, to: LocalDate?): StatsResult
}
