/*
 * Serializable request body that carries optional base64 image or audio with their MIME types,
 * optional text and clarification, and a mode that is always required.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecognizeRequestDto(
    val imageBase64: String? = null,
    val imageMimeType: String? = null,
    val audioBase64: String? = null,
    val audioMimeType: String? = null,
    val text: String? = null,
    val mode: String,
    val clarification: ClarificationDto? = null,
)
