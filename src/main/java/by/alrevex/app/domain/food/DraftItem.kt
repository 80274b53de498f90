package by.alrevex.app.domain.food

import by.alrevex.app.domain.diary.Macros

/**
 * Domain model for a single dish item.
 *
 * @property name Display name.
 * @property grams Mass in grams, if known.
 * @property macros Per-item macros at the current [grams] value.
 * @property editedByUser Whether the user has edited this item.
 */
data class DraftItem(
    val name: String,
    val grams: Double?,
    val macros: Macros,
    val editedByUser: Boolean,
)
