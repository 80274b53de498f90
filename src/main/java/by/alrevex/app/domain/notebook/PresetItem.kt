package by.alrevex.app.domain.notebook

import by.alrevex.app.domain.diary.Macros

/** One ingredient inside a [Preset]. */
data class PresetItem(
    val name: String,
    val grams: Double?,
    val macros: Macros,
)
