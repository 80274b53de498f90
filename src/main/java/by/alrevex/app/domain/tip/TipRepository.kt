package by.alrevex.app.domain.tip

import by.alrevex.app.domain.cache.Cached

/**
 * Supplies the day's tip, plain or as a Cached snapshot, and marks tips read.
 */
interface TipRepository {
    /**
     * Today's tip, or `null` when there is none.
     */
    suspend fun today(): Tip?

    /**
     * Today's tip wrapped in a [Cached] snapshot.
     */
    suspend fun cachedToday(): Cached<Tip?>?

    /**
     * Mark the tip with [id] as read. Returns whether marking succeeded.
     */
    suspend fun tearOff(id: String): Boolean
}
