/*
 * Serializable request body that carries the single code string used to send a friend request.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendFriendRequestDto(
    val code: String,
)
