/*
 * Function object that forwards each given string to viewModel.removeAvoid.
 */
package by.alrevex.app.ui.settings

internal class AvoidRemover(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.removeAvoid(value)
}
