/*
 * Serializable single insight record; a missing createdAt field decodes as null.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InsightDto(
    val id: String,
    val date: String,
    val content: String,
    val createdAt: String? = null
)
