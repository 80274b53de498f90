/*
 * Gives contentType of the item at index; an out-of-range index throws.
 */
package by.alrevex.app.ui.family

class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
