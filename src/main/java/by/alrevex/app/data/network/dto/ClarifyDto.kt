/*
 * Serializable question with answer options; a missing options field decodes as an empty list.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClarifyDto(
    val question: String,
    val options: List<String> = emptyList()
)
