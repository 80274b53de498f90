/*
 * Adapts a dashboard view model's consumeStuck call to a plain string callback.
 */
package by.alrevex.app.ui.dashboard

internal class ConsumeStuckAction(private val viewModel: DashboardViewModel) : (String) -> Unit {
    override fun invoke(stuck: String) = viewModel.consumeStuck(stuck)
}
