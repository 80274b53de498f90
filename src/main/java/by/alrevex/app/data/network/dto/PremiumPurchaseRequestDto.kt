/*
 * Holds a plan name and purchase id, encoded with kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumPurchaseRequestDto(
    val plan: String,
    val purchaseId: String,
)
