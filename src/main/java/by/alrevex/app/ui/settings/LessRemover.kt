/*
 * Wraps removeLess so the view model can be passed as a callback.
 */
package by.alrevex.app.ui.settings

internal class LessRemover(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.removeLess(value)
}
