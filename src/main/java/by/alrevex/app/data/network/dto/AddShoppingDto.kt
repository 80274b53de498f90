/*
 * Serializable network payload that holds a single shopping text string.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddShoppingDto(val text: String)
