/*
 * Turns a list index into a key by applying key to that element.
 */
package by.alrevex.app.ui.friends

class ItemKeyMapper(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
