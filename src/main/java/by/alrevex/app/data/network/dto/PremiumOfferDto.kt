/*
 * Holds a decoded premium offer with status, balance, day limits and plans; any field missing from
 * the input falls back to its default.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumOfferDto(
    val premium: Boolean = false,
    val premiumUntil: String? = null,
    val balance: Long = 0,
    val maxAheadDays: Int = 60,
    val availableDays: Int = 0,
    val plans: List<PremiumPlanDto> = emptyList()
)
