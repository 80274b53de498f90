/*
 * Holds the string codes a gesture on an entry can trigger, with their Russian labels.
 */
package by.alrevex.app.domain.settings

/** Действие, привязанное к жесту на записи. */
object GestureAction {
    const val DELETE = "DELETE"
    const val REPEAT = "REPEAT"
    const val EDIT = "EDIT"
    const val PRESET = "PRESET"
    const val MENU = "MENU"
    const val NONE = "NONE"

    val ALL = listOf(DELETE, REPEAT, EDIT, PRESET, MENU, NONE)

    /**
     * Any code outside the five named ones, including NONE or an unknown string, gets the label
     * for NONE.
     */
    fun label(action: String): String = when (action) {
        DELETE -> "Удалить"
        REPEAT -> "Повторить сегодня"
        EDIT -> "Поправить"
        PRESET -> "В заготовки"
        MENU -> "Меню действий"
        else -> "Ничего"
    }
}
