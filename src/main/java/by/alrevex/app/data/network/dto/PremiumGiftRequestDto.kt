/*
 * Serializable request naming a plan, purchase and recipient; none of the three fields has a
 * default, so each must be present when decoding.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumGiftRequestDto(
    val plan: String,
    val purchaseId: String,
    val recipientId: String
)
