/*
 * Wraps the friend feed entries; an absent items key decodes as an empty list.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendFeedResponseDto(
    val items: List<FriendFeedItemDto> = emptyList(),
)
