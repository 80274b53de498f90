package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Фото блокнота в base64. */
@Serializable
data class PhotoRequestDto(
    val base64: String,
    val mimeType: String,
)
