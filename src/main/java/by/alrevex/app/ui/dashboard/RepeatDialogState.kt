package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.DiaryEntry

/**
 * Состояние диалога повтора записи дневника: [inProgress] — идёт выполнение,
 * [error] — текст ошибки или null.
 */
data class RepeatDialogState(
  val entry: DiaryEntry,
  val title: String,
  val inProgress: Boolean = false,
  val error: String? = null,
)
