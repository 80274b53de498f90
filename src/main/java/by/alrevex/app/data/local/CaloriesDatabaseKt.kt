/*
 * Adds the four nullable photo-estimate columns to pending_entries when the database moves from
 * version 1 to 2. Rows that already exist keep their data and read NULL in each new column.
 */
@file:JvmName("CaloriesDatabaseKt")

package by.alrevex.app.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Миграция v1→v2: четыре nullable-колонки под результат фото-оценки. Чистый ALTER без потери
 * данных.
 */
val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE pending_entries ADD COLUMN dishTitle TEXT")
        db.execSQL("ALTER TABLE pending_entries ADD COLUMN massApprox INTEGER")
        db.execSQL("ALTER TABLE pending_entries ADD COLUMN note TEXT")
        db.execSQL("ALTER TABLE pending_entries ADD COLUMN confidence TEXT")
    }
}
