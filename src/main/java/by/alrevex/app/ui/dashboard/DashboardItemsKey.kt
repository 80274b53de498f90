/*
 * Turns an index-based lookup into a key by applying the key function to the item at that index.
 */
package by.alrevex.app.ui.dashboard

private class DashboardItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
