/*
 * Wraps the view model's tearTip as a no-argument callback.
 */
package by.alrevex.app.ui.dashboard

internal class TearTipAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() = viewModel.tearTip()
}
