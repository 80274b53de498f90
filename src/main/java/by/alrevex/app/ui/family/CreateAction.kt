/*
 * Calls viewModel.create() when invoked, as a reusable no-argument callback.
 */
package by.alrevex.app.ui.family

private class CreateAction(private val viewModel: FamilyViewModel): () -> Unit {
    override fun invoke() = viewModel.create()
}
