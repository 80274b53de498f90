/*
 * Passes the given string straight to viewModel.rename when invoked.
 */
package by.alrevex.app.ui.family

private class RenameAction(private val viewModel: FamilyViewModel): (String) -> Unit {
    override fun invoke(it: String) = viewModel.rename(it)
}
