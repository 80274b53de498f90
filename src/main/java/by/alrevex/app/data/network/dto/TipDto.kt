/*
 * Serializable tip record whose fields have no defaults, so kotlinx decoding fails when any is
 * absent.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TipDto(
    val id: String,
    val insightDate: String,
    val content: String,
)
