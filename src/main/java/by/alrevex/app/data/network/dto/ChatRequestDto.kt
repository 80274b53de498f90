/*
 * Serializable payload holding a single required message string, with no defaults.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequestDto(
    val message: String,
)
