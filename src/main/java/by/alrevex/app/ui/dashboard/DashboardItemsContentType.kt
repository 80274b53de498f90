/*
 * Maps a list index to a content type by applying the given function to the item at that index.
 */
package by.alrevex.app.ui.dashboard

private class DashboardItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
