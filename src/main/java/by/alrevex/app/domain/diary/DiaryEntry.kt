package by.alrevex.app.domain.diary

import by.alrevex.app.domain.notebook.StampCount
import java.time.Instant

/**
 * Запись дневника: время приёма пищи, тип, комментарий, итоговые КБЖУ ([totals])
 * и состав ([items]).
 */
data class DiaryEntry(
    val id: String,
    val eatenAt: Instant,
    val mealType: MealType?,
    /** Свободный комментарий к записи; может быть `null`. */
    val comment: String?,
    val totals: Macros,
    val items: List<DiaryItem>,
    /** Запись ещё ждёт подтверждения сервером. */
    val pending: Boolean = false,
    /** Клиентский идентификатор записи; может быть `null`. */
    val clientEntryId: String? = null,
    /** Название блюда; `null` — без названия. */
    val dishTitle: String? = null,
    /** Масса указана приблизительно. */
    val massApprox: Boolean = false,
    /** Поясняющая заметка; может быть `null`. */
    val note: String? = null,
    /** Версия подписи записи. */
    val labelVersion: Int = 1,
    /** Стикеры на записи. */
    val stamps: List<StampCount> = emptyList(),
)
