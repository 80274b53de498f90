package by.alrevex.app.ui.premium

// Reference to PaywallViewModel.cancelBuy used by PaywallScreen.
internal class CancelBuyAction(
    private val viewModel: PaywallViewModel,
) : Function0<Unit> {
    /**
     * Every call forwards to cancelBuy on the viewModel passed in.
     */
    override fun invoke() {
        viewModel.cancelBuy()
    }
}
