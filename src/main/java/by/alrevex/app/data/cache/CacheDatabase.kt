package by.alrevex.app.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Кэш ответов сервера — отдельная база, чтобы его можно было сбросить, не трогая офлайн-очередь.
 */
@Database(
    entities = [CacheEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class CacheDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao
}
