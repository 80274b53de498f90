package by.alrevex.app.domain.food

import by.alrevex.app.domain.diary.Macros

/** Собранный ярлык блюда. */
data class PrintedLabel(
    val dish: String,
    val massGrams: Double?,
    val massApprox: Boolean,
    val note: String?,
    val confidence: Confidence,
    val items: List<RecognizedItem>,
    val totals: Macros,
    /**
     * Способ ввода: фото, голос или текст.
     */
    val inputSource: String,
)
