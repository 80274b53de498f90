package by.alrevex.app.domain.notebook

/** A reusable meal preset. */
data class Preset(
    val id: String,
    val title: String,
    val items: List<PresetItem>,
    val caloriesKcal: Double,
    val useCount: Int,
)
