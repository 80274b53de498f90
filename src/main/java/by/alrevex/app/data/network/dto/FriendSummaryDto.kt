package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from JSON; friendshipId, userId and friendsSince must be
 * present to decode.
 */
@Serializable
data class FriendSummaryDto(
    val friendshipId: String,
    val userId: String,
    val displayName: String? = null,
    val friendsSince: String,
    /** Логин друга. */
    val username: String? = null,
    /** Цвет обложки спинки блокнота друга. */
    val spineColor: Int = 0,
    val hasPhoto: Boolean = false,
    val photoVersion: Int = 0,
    /** Стрик друга. */
    val streak: Int = 0,
)
