/*
 * Holds one plan entry; it has no defaults, so all three fields must be present for decoding to
 * succeed.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumPlanDto(
    val code: String,
    val days: Int,
    val points: Int
)
