/*
 * A content-type function that returns null for every item, whatever its value.
 */
package by.alrevex.app.ui.chat

private object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
