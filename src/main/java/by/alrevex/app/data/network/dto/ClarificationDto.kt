/*
 * Serializable question-and-answer pair whose two text fields are both required.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClarificationDto(
    val question: String,
    val answer: String,
)
