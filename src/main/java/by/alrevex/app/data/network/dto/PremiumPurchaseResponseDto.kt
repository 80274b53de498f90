/*
 * Decoded purchase result; any field missing from the input takes its default of null, zero or
 * false.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumPurchaseResponseDto(
    val premiumUntil: String? = null,
    val balance: Long = 0L,
    val alreadyApplied: Boolean = false,
)
