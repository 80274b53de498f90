/*
 * Calls viewModel.leave() when invoked, as a reusable no-argument callback.
 */
package by.alrevex.app.ui.family

private class LeaveAction(private val viewModel: FamilyViewModel): () -> Unit {
    override fun invoke() = viewModel.leave()
}
