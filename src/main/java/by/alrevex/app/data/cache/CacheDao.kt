/*
 * Room access interface for the response_cache table, where each row keeps a JSON string under a
 * text key, together with a saved time and a stale flag. Marking a row stale keeps its JSON in
 * place.
 */
package by.alrevex.app.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CacheDao {
    /**
     * Returns null when no row has that key.
     */
    @Query("SELECT * FROM response_cache WHERE `key` = :key")
    suspend fun get(key: String): CacheEntity?

    /** A row under the same key is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(entity: CacheEntity)

    @Query("DELETE FROM response_cache WHERE `key` = :key")
    suspend fun delete(key: String)

    @Query("UPDATE response_cache SET stale = 1 WHERE `key` = :key")
    suspend fun markStale(key: String)

    /** Every key starting with [prefix] (e.g. "diary:"). */
    @Query("UPDATE response_cache SET stale = 1 WHERE `key` LIKE :prefix || '%'")
    suspend fun markStalePrefix(prefix: String)

    @Query("DELETE FROM response_cache")
    suspend fun clear()

    /**
     * Only strictly older rows are deleted: a row whose savedAt equals cutoffMs stays.
     */
    @Query("DELETE FROM response_cache WHERE savedAt < :cutoffMs")
    suspend fun deleteOlderThan(cutoffMs: Long)
}
