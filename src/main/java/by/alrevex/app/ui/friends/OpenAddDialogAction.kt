/*
 * Wraps the view model's openAddDialog call as a no-argument function object.
 */
package by.alrevex.app.ui.friends

private class OpenAddDialogAction(
    private val viewModel: FriendsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openAddDialog()
    }
}
