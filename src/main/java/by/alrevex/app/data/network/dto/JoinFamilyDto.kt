/*
 * Serializable holder of one required code string; decoding fails when that field is missing.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class JoinFamilyDto(
    val code: String,
)
