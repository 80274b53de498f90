/*
 * Converts a domain PrintRequest into the recognition request DTO, sending photo and audio as
 * base64 together with their MIME types.
 */
package by.alrevex.app.data.food

import by.alrevex.app.data.network.dto.ClarificationDto
import by.alrevex.app.data.network.dto.RecognizeRequestDto
import by.alrevex.app.domain.food.PrintRequest

/**
 * Whitespace-only text is sent as null. The thorough flag selects THOROUGH mode, otherwise FAST.
 */
internal fun PrintRequest.toDto(): RecognizeRequestDto = RecognizeRequestDto(
    imageBase64 = photo?.base64,
    imageMimeType = photo?.mimeType,
    audioBase64 = audio?.base64,
    audioMimeType = audio?.mimeType,
    text = text?.trim()?.takeIf { it.isNotEmpty() },
    mode = if (thorough) "THOROUGH" else "FAST",
    clarification = clarification?.let { ClarificationDto(it.question, it.answer) },
)
