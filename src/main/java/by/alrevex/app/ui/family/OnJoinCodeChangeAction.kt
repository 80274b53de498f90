/*
 * Passes each edited join code string unchanged to viewModel.onJoinCodeChange.
 */
package by.alrevex.app.ui.family

private class OnJoinCodeChangeAction(private val viewModel: FamilyViewModel): (String) -> Unit {
    override fun invoke(it: String) = viewModel.onJoinCodeChange(it)
}
