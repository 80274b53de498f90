/*
 * Callable String handler that passes each value straight to addBad.
 */
package by.alrevex.app.ui.settings

internal class BadAdder(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.addBad(value)
}
