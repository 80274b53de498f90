package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.domain.friends.FriendPrivacy

/**
 * Same mapping as privacyFrom, so a null shareDishes becomes false.
 */
internal suspend fun updatePrivacyFrom(dto: FriendPrivacyDto): FriendPrivacy = dto.toDomain()
