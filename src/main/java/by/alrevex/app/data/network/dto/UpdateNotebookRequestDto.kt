/*
 * A serializable notebook update request in which every field is nullable and defaults to null, so
 * callers set only some.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNotebookRequestDto(
    val displayName: String? = null,
    val username: String? = null,
    val spineColor: Int? = null,
    val bookmarkColor: Int? = null,
    val dayStartMinutes: Int? = null
)
