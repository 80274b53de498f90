/*
 * Key function that ignores its item and returns null for every input.
 */
package by.alrevex.app.ui.dashboard

private object DashboardItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
