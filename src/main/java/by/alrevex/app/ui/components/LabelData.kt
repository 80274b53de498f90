package by.alrevex.app.ui.components

/** Data for one printed label. */
data class LabelData(
    val id: Long,
    val dishLines: String,
    val time: String,
    /** May be null */
    val mass: String?,
    val kcal: String,
    val protein: String,
    val fat: String,
    val carbs: String,
    val extraLine: String? = null,
    val warning: String? = null,
    val note: String? = null,
    val price: String? = null,
    val number: String,
    val cornerMark: String? = null
)
