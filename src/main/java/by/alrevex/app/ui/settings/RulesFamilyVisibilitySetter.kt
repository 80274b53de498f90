/*
 * String callback that calls setFamilyVisibility, the same target as FamilyVisibilitySetter.
 */
package by.alrevex.app.ui.settings

internal class RulesFamilyVisibilitySetter(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setFamilyVisibility(value)
}
