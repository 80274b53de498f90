/*
 * Wraps the view model's addAvoid method as a String callback object.
 */
package by.alrevex.app.ui.settings

internal class AvoidAdder(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.addAvoid(value)
}
