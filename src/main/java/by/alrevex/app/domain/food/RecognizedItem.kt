/*
 * One dish item with its name, optional grams, macros and confidence; ReprintRequest sends a list
 * of these.
 */
package by.alrevex.app.domain.food

import by.alrevex.app.domain.diary.Macros

data class RecognizedItem(
    val name: String,
    val grams: Double?,
    val macros: Macros,
    val confidence: Confidence,
)
