/*
 * Calls viewModel.join() when invoked, as a reusable no-argument callback.
 */
package by.alrevex.app.ui.family

private class JoinAction(private val viewModel: FamilyViewModel): () -> Unit {
    override fun invoke() = viewModel.join()
}
