/*
 * Wraps the view model's dismissClear call as a no-argument function object.
 */
package by.alrevex.app.ui.chat

private class DismissClearAction(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissClear()
}
