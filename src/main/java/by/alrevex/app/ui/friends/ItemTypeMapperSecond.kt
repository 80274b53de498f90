/*
 * Turns a list index into a content type via contentType on that element.
 */
package by.alrevex.app.ui.friends

class ItemTypeMapperSecond(val contentType: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
