package by.alrevex.app.ui.points

/**
 * Internal and top-level, so StreakBar.kt can use it.
 */
internal enum class CellState { DONE, PENDING, EMPTY }
