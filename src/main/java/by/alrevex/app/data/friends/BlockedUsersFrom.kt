/*
 * Maps each blocked-user DTO to a domain BlockedUser, keeping list order and copying only the id
 * and display name.
 */
package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.BlockedUserDto
import by.alrevex.app.domain.friends.BlockedUser

internal suspend fun blockedUsersFrom(list: List<BlockedUserDto>): List<BlockedUser> =
    list.map { BlockedUser(userId = it.userId, displayName = it.displayName) }
