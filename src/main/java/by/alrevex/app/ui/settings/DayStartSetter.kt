/*
 * Int callback that forwards the chosen value unchanged to setDayStart.
 */
package by.alrevex.app.ui.settings

internal class DayStartSetter(private val viewModel: NotebookSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = viewModel.setDayStart(value)
}
