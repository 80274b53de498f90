package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendRequestResultDto

/**
 * Does nothing with the response; declining returns no value whatever status comes back.
 */
internal suspend fun onDeclineResult(dto: FriendRequestResultDto) {
    // Ответ сервера на отклонение заявки не используется.
}
