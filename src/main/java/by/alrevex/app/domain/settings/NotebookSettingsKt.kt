@file:JvmName("NotebookSettingsKt")

package by.alrevex.app.domain.settings

import java.time.LocalDate
import java.time.LocalDateTime

/** Логическая «сегодняшняя» дата с учётом начала учётных суток. */
fun NotebookSettings.logicalToday(): LocalDate =
    LocalDateTime.now().minusMinutes(counting.dayStartMinutes.toLong()).toLocalDate()

/** Человекочитаемое время из минут, напр. "00:00", "08:30". */
fun dayStartLabel(minutes: Int): String =
    "%02d:%02d".format(minutes / 60, minutes % 60)
