package by.alrevex.app.data.cache

import by.alrevex.app.domain.cache.Cached
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Read/write cache for [CacheEntity] rows.
 *
 * Hot path lives in a process-local [ConcurrentHashMap]; [CacheDao] is the durable layer.
 * Reads decode cached JSON back into the requested type.
 * Corrupt entries are silently dropped.
 */
@Singleton
class ResponseCache @Inject constructor(
    private val dao: CacheDao,
    private val json: Json,
) {
    private val memory = ConcurrentHashMap<String, CacheEntity>()

    /** Returns a [Cached] hit (fresh or stale) or null when the row is missing/corrupt. */
    suspend fun <T> read(key: String, serializer: KSerializer<T>): Cached<T>? {
        // Memory is checked first; a DAO failure counts as a miss, and a row loaded from the DAO
        // is kept in memory.
        val row = memory[key] ?: runCatching { dao.get(key) }.getOrNull()?.also { memory[key] = it } ?: return null
        return try {
            Cached(json.decodeFromString(serializer, row.json), row.savedAt, row.stale)
        } catch (e: Exception) {
            // Evicts a row that no longer decodes from both layers, so the next read is a plain
            // miss instead of the same failure.
            memory.remove(key); runCatching { dao.delete(key) }; null
        }
    }

    /** Store a fresh response and clear its stale flag. */
    suspend fun <T> write(key: String, serializer: KSerializer<T>, value: T) {
        val entity = CacheEntity(key, json.encodeToString(serializer, value), System.currentTimeMillis(), false)
        memory[key] = entity
        // A failed DAO write is ignored; the entry still lives in memory for this process.
        runCatching { dao.put(entity) }
    }

    suspend fun markStale(vararg keys: String) {
        for (key in keys) {
            // Only rows already in memory are copied; others are flagged in the DAO alone.
            memory.computeIfPresent(key) { _, it -> it.copy(stale = true) }
            runCatching { dao.markStale(key) }
        }
    }

    suspend fun markStalePrefix(prefix: String) {
        memory.replaceAll { key, row -> if (key.startsWith(prefix)) row.copy(stale = true) else row }
        runCatching { dao.markStalePrefix(prefix) }
    }

    /**
     * Diary data changed. A known [date] marks just that day stale; a null date marks every
     * diary row stale. Aggregates derived from the log (stats buckets, points, family,
     * friends feed, fridge, insights) are marked stale as well.
     */
    suspend fun diaryChanged(date: LocalDate?) {
        if (date != null) markStale(CacheKeys.diary(date)) else markStalePrefix("diary:")
        markStalePrefix("stats:")
        markStale("points", "family", "friends:feed", "fridge")
        markStalePrefix("insights:")
    }

    /** Wipe everything. */
    suspend fun clear() {
        memory.clear()
        runCatching { dao.clear() }
    }

    /** Drop rows older than 60 days. */
    suspend fun prune() {
        // 5184000000 ms = 60 days × 86400000 ms per day.
        val cutoff = System.currentTimeMillis() - 5184000000L
        memory.entries.removeIf { it.value.savedAt < cutoff }
        runCatching { dao.deleteOlderThan(cutoff) }
    }
}
