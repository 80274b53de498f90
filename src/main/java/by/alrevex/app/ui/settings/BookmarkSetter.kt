/*
 * Int callback that forwards the chosen value unchanged to setBookmark.
 */
package by.alrevex.app.ui.settings

internal class BookmarkSetter(private val viewModel: NotebookSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = viewModel.setBookmark(value)
}
