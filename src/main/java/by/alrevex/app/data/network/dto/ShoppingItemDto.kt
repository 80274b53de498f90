/*
 * Serializable shopping item; fields with defaults may be missing from the input when decoding,
 * and then take the values given below.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingItemDto(
    val id: String,
    val text: String,
    val checked: Boolean = false,
    val source: String = "MANUAL",
    val addedBy: String? = null,
    val addedByName: String? = null,
    val createdAt: String? = null,
)
