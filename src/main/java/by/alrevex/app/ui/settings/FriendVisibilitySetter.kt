/*
 * String callback that hands each value to setFriendVisibility without checks.
 */
package by.alrevex.app.ui.settings

internal class FriendVisibilitySetter(private val viewModel: NotebookSettingsViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setFriendVisibility(value)
}
