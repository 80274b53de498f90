package by.alrevex.app.ui.capture

import by.alrevex.app.domain.diary.Macros

/**
 * A row of the capture form. [grams] is null when the weight is unknown.
 */
data class FormItem(
    val name: String,
    val grams: Double?,
    val macros: Macros,
    val editedByUser: Boolean = false,
)
