package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryError
import java.time.LocalDate

/** Что показывает страница дня. */
data class DayPageState(
    val date: LocalDate,
    val diary: Diary? = null,
    val error: DiaryError? = null,
    /** Страница обновляется. */
    val refreshing: Boolean = false,
)
