package by.alrevex.app.domain.diary

import java.time.LocalDate

/**
 * Дневник за день: съеденное ([consumed]), цели ([targets]) и список записей ([entries]).
 */
data class Diary(
    val date: LocalDate,
    /**
     * «Сегодня» пользователя. `null` ⇒ неизвестно.
     */
    val today: LocalDate?,
    val consumed: Macros,
    val targets: Macros?,
    val entries: List<DiaryEntry>,
)
