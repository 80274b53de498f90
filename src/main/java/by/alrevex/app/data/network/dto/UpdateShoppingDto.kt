package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Отметка пункта списка покупок. */
@Serializable
data class UpdateShoppingDto(
    val checked: Boolean,
)
