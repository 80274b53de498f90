/*
 * Holds one immutable snapshot of the paywall screen: load progress, the offer or its load error,
 * a plan awaiting confirmation, gift details and a message.
 */
package by.alrevex.app.ui.premium

import by.alrevex.app.domain.premium.PremiumError
import by.alrevex.app.domain.premium.PremiumOffer
import by.alrevex.app.domain.premium.PremiumPlan

/**
 * The defaults give the starting state, with loading true and nothing else set.
 */
data class PaywallUiState(
    val loading: Boolean = true,
    val offer: PremiumOffer? = null,
    val loadError: PremiumError? = null,
    val confirmPlan: PremiumPlan? = null,
    val gift: GiftState? = null,
    val busy: Boolean = false,
    val message: String? = null,
    val messageIsError: Boolean = false,
)
