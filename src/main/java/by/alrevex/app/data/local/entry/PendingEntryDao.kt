/*
 * Declares the Room queries for a local queue of pending entries: insert or replace an entry, read
 * entries for one local date or the oldest ones by queuedAt, count them, delete one by
 * clientEntryId, and record a failed attempt.
 */
package by.alrevex.app.data.local.entry

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingEntryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entry: PendingEntryEntity)

    /**
     * Все pending-записи на локальную дату, порядок
     * стабильный (queuedAt ASC).
     */
    @Query("SELECT * FROM pending_entries WHERE localDate = :date ORDER BY queuedAt")
    fun observeByDate(date: String): Flow<List<PendingEntryEntity>>

    /** Oldest first */
    @Query("SELECT * FROM pending_entries ORDER BY queuedAt LIMIT :limit")
    suspend fun oldest(limit: Int): List<PendingEntryEntity>

    @Query("SELECT COUNT(*) FROM pending_entries")
    suspend fun count(): Int

    @Query("DELETE FROM pending_entries WHERE clientEntryId = :id")
    suspend fun delete(id: String)

    /**
     * Increments attempts inside SQL and overwrites lastError, so a null error clears the previous
     * message, and an unknown id changes no row.
     */
    @Query(
        """
        UPDATE pending_entries
           SET attempts = attempts + 1, lastError = :error
         WHERE clientEntryId = :id
    """
    )
    suspend fun markFailed(
        id: String,
        error: String?
    )
}
