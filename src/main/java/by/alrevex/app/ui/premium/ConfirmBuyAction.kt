package by.alrevex.app.ui.premium

// Reference to PaywallViewModel.confirmBuy used by PaywallScreen.
internal class ConfirmBuyAction(
    private val viewModel: PaywallViewModel,
) : Function0<Unit> {
    /**
     * Every call forwards to confirmBuy on the viewModel passed in.
     */
    override fun invoke() {
        viewModel.confirmBuy()
    }
}
