/*
 * Wraps the view model's signOut as a no-argument callback.
 */
package by.alrevex.app.ui.dashboard

internal class SignOutAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() = viewModel.signOut()
}
