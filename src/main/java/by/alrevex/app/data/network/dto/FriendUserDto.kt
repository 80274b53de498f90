package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Профиль пользователя. */
@Serializable
data class FriendUserDto(
    val id: String,
    val displayName: String? = null,
)
