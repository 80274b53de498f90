package by.alrevex.app.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import by.alrevex.app.domain.settings.NotebookSettings

/** Доступ к настройкам из любого экрана без проброса параметров. */
val LocalNotebookSettings: ProvidableCompositionLocal<NotebookSettings> = compositionLocalOf { NotebookSettings() }

/** Имя темы из настроек → NotebookTheme; неизвестное имя даёт Grid. */
fun NotebookSettings.notebookTheme(): NotebookTheme = when (look.theme) {
    "LINED" -> NotebookTheme.Lined
    "KRAFT" -> NotebookTheme.Kraft
    "NIGHT" -> NotebookTheme.Night
    else -> NotebookTheme.Grid
}
