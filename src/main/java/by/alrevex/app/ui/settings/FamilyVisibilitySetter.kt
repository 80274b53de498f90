/*
 * String callback that hands each value to setFamilyVisibility without checks.
 */
package by.alrevex.app.ui.settings

internal class FamilyVisibilitySetter(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setFamilyVisibility(value)
}
