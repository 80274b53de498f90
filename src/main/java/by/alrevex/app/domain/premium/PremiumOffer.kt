package by.alrevex.app.domain.premium

import java.time.Instant

/**
 * Everything the paywall needs for one render: where the user stands, how many
 * days can still be bought, which plans exist, and the points balance.
 */
data class PremiumOffer(
    val active: Boolean,
    /** End of the purchased period, if any. */
    val until: Instant?,
    val balance: Long,
    val maxAheadDays: Int,
    /** Days that can still be bought. */
    val availableDays: Int,
    val plans: List<PremiumPlan>,
)
