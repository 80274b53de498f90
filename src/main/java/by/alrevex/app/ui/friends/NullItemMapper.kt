/*
 * Mapper that ignores its argument and always returns null.
 */
package by.alrevex.app.ui.friends

object NullItemMapper : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
