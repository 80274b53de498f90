/*
 * Passes the given string straight to viewModel.removeMember when invoked.
 */
package by.alrevex.app.ui.family

private class RemoveMemberAction(private val viewModel: FamilyViewModel): (String) -> Unit {
    override fun invoke(it: String) = viewModel.removeMember(it)
}
