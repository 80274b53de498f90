/*
 * Wraps the view model's confirmClear call as a no-argument function object.
 */
package by.alrevex.app.ui.chat

private class ConfirmClearAction(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.confirmClear()
}
