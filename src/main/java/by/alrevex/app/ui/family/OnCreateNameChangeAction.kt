/*
 * Passes each edited create-name text unchanged to viewModel.onCreateNameChange.
 */
package by.alrevex.app.ui.family

private class OnCreateNameChangeAction(private val viewModel: FamilyViewModel): (String) -> Unit {
    override fun invoke(it: String) = viewModel.onCreateNameChange(it)
}
