/*
 * Gives key of the item at index; an out-of-range index throws.
 */
package by.alrevex.app.ui.family

class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
