package by.alrevex.app.data.local.entry

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Запись о приёме пищи, ожидающая отправки в локальной очереди.
 */
@Entity(tableName = "pending_entries")
data class PendingEntryEntity(
    @PrimaryKey val clientEntryId: String,
    val eatenAt: String,
    val localDate: String,
    val mealType: String?,
    val inputSource: String,
    val comment: String?,
    val itemsJson: String,
    val attempts: Int = 0,
    val lastError: String? = null,
    val queuedAt: Long,
    val dishTitle: String? = null,
    val massApprox: Boolean? = null,
    val note: String? = null,
    val confidence: String? = null,
)
