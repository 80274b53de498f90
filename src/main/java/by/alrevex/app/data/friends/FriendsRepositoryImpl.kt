package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendFeedItemDto
import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.data.network.dto.FriendRequestSummaryDto
import by.alrevex.app.data.network.dto.FriendSummaryDto
import by.alrevex.app.domain.friends.Friend
import by.alrevex.app.domain.friends.FriendFeedItem
import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.domain.friends.FriendUser
import java.time.LocalDate

private const val FRIENDS_LIST = "friends:list"

// ── Маппинг DTO → domain ─────────────────────────────────────────────────────

private fun FriendRequestSummaryDto.toDomain(): FriendRequest = FriendRequest(
    requestId = friendshipId,
    user = FriendUser(id = user.id, displayName = user.displayName),
)

/**
 * With a photo, photoVersion is at least 1 (a server 0 gives 1); without one it is always 0,
 * whatever the server sent.
 */
private fun FriendSummaryDto.toDomain(): Friend = Friend(
    friendshipId = friendshipId,
    userId = userId,
    displayName = displayName,
    username = username,
    spineColor = spineColor,
    photoVersion = if (hasPhoto) photoVersion.coerceAtLeast(1) else 0,
    streak = streak,
)

/**
 * A localDate that does not parse becomes today's date rather than an error; the other fields are
 * copied as is.
 */
private fun FriendFeedItemDto.toDomain(): FriendFeedItem = FriendFeedItem(
    userId = userId,
    displayName = displayName,
    date = parseDate(localDate),
    hasData = hasData,
    percentOfTarget = percentOfTarget,
    caloriesConsumed = caloriesConsumed,
    caloriesTarget = caloriesTarget,
    mealCount = mealCount,
)

/**
 * A null shareDishes counts as not shared; the other three flags are copied directly.
 */
internal fun FriendPrivacyDto.toDomain(): FriendPrivacy = FriendPrivacy(
    shareProgress = shareProgress,
    shareCalories = shareCalories,
    shareMealCount = shareMealCount,
    shareDishes = shareDishes ?: false,
)

internal fun FriendPrivacy.toDto(): FriendPrivacyDto = FriendPrivacyDto(
    shareProgress = shareProgress,
    shareCalories = shareCalories,
    shareMealCount = shareMealCount,
    shareDishes = shareDishes,
)

// Некорректная дата заменяется сегодняшней.
private fun parseDate(value: String): LocalDate =
    runCatching { LocalDate.parse(value) }.getOrElse { LocalDate.now() }
