/*
 * Wraps FriendsViewModel.openAddDialog as a no-argument callback usable wherever () -> Unit is
 * expected.
 */
package by.alrevex.app.ui.shelf

import by.alrevex.app.ui.friends.FriendsViewModel

internal class OpenAddDialogAction(
    private val viewModel: FriendsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.openAddDialog()
    }
}
