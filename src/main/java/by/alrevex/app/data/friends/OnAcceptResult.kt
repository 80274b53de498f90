package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendRequestResultDto

/**
 * Does nothing with the response; accepting returns no value whatever the server sends.
 */
internal suspend fun onAcceptResult(dto: FriendRequestResultDto) {
    // Ответ сервера на принятие заявки не используется.
}
