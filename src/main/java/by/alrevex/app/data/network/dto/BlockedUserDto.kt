/*
 * Describes one blocked user: only userId is required, and a missing name or blockedAt decodes as
 * null.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BlockedUserDto(
    val userId: String,
    val displayName: String? = null,
    val blockedAt: String? = null,
)
