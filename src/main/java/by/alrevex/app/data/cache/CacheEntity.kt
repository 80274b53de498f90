package by.alrevex.app.data.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached response: its [json] body under [key], the time it was saved and the stale flag.
 */
@Entity(tableName = "response_cache")
data class CacheEntity(
    @PrimaryKey val key: String,
    val json: String,
    val savedAt: Long,
    val stale: Boolean,
)
