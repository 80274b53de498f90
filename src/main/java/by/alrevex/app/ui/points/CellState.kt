package by.alrevex.app.ui.points

/**
 * Being private and top-level, it is visible only within this file.
 */
private enum class CellState { DONE, PENDING, EMPTY }
