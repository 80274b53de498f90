package by.alrevex.app.domain.diary

import by.alrevex.app.domain.cache.Cached
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate

/**
 * Доступ к дневнику (чтение дня).
 */
interface DiaryRepository {
    /**
     * Returns Success with the day's diary or Failure carrying a DiaryError.
     */
    suspend fun diary(date: LocalDate?): DiaryResult

    /** Только кеш; может быть `null`. */
    suspend fun cachedDiary(date: LocalDate): Cached<Diary>?

    /** Число ожидающих отправки записей за [date]. */
    fun observePendingCount(date: LocalDate): Flow<Int>
}
