/*
 * Holds a friend request's friendship id, its user and creation-time string, serializable with
 * kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestSummaryDto(
    val friendshipId: String,
    val user: FriendUserDto,
    val createdAt: String
)
