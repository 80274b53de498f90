package by.alrevex.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import by.alrevex.app.data.local.entry.PendingEntryDao
import by.alrevex.app.data.local.entry.PendingEntryEntity

/**
 * Локальное хранилище.
 *
 * v1 — `pending_entries`: записи, сохранённые офлайн и ещё не ушедшие на бэкенд.
 * v2 — + локальные поля фото-оценки.
 */
@Database(
    entities = [PendingEntryEntity::class],
    version = 2,
    exportSchema = true,
)
/**
 * Raising this version requires a Migration ending at the new number, as MIGRATION_1_2 does for 2.
 */
abstract class CaloriesDatabase : RoomDatabase() {
    abstract fun pendingEntryDao(): PendingEntryDao
}
