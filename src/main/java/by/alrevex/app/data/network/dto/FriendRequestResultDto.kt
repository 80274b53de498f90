/*
 * Serializable friend-request result that pairs a friendship id and its status text with the
 * friend's user data.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestResultDto(
    val friendshipId: String,
    val status: String,
    val friend: FriendUserDto,
)
