package by.alrevex.app.ui.dashboard

private class ConsumeStuckAction(private val viewModel: DashboardViewModel) : (String) -> Unit {
    /**
     * Passes the stuck id unchanged to consumeStuck.
     */
    override fun invoke(stuck: String) = viewModel.consumeStuck(stuck)
}
