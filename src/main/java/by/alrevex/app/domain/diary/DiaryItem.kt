package by.alrevex.app.domain.diary

/** Один пункт записи дневника. [grams] может быть `null`. */
data class DiaryItem(
    val id: String,
    val name: String,
    val grams: Double?,
    val macros: Macros,
    val editedByUser: Boolean = false,
)
