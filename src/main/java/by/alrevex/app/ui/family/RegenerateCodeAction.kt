/*
 * Calls viewModel.regenerateCode() when invoked, as a reusable no-argument callback.
 */
package by.alrevex.app.ui.family

private class RegenerateCodeAction(private val viewModel: FamilyViewModel): () -> Unit {
    override fun invoke() = viewModel.regenerateCode()
}
