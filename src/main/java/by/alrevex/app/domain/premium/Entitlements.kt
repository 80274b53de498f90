package by.alrevex.app.domain.premium

import java.time.Instant

/**
 * Premium snapshot as the domain sees it.
 *
 * [premium] says whether the user gets premium; [premiumUntil] is the expiry,
 * kept separate from that flag and absent when there is none.
 *
 * [minor] marks an account belonging to a minor.
 */
data class Entitlements(
    val premium: Boolean,
    val premiumUntil: Instant?,
    val minor: Boolean = false,
)
