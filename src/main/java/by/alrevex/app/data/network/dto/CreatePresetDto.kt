package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Новая заготовка. */
@Serializable
data class CreatePresetDto(
    val title: String,
    val items: List<PresetItemDto>,
)
