package by.alrevex.app.ui.theme

/** Фактура листов и обложки блокнота — выбирается в настройках. */
enum class NotebookTheme { Grid, Lined, Kraft, Night }
