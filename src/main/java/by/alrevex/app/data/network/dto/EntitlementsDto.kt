/*
 * Decodes entitlements; missing keys decode as not premium, no premium end, and age group ADULT.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EntitlementsDto(
    val premium: Boolean = false,
    val premiumUntil: String? = null,
    val ageGroup: String = "ADULT",
)
