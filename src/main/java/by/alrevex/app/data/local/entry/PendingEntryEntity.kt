package by.alrevex.app.data.local.entry

/**
 * Запись о приёме пищи, ожидающая отправки в локальной очереди.
 */
data class PendingEntryEntity(
    val clientEntryId: String,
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
