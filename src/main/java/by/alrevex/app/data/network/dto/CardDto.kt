/*
 * Serializable card with a required type; a missing text or actionId decodes as null.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CardDto(
    val type: String,
    val text: String? = null,
    val actionId: String? = null,
)
