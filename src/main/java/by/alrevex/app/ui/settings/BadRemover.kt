/*
 * Callable String handler that passes each value straight to removeBad.
 */
package by.alrevex.app.ui.settings

internal class BadRemover(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.removeBad(value)
}
