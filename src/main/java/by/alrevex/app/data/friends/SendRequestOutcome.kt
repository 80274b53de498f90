/*
 * Maps the status by exact, case-sensitive comparison: only "ACCEPTED" yields ACCEPTED, and any
 * other status yields SENT.
 */
package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendRequestResultDto
import by.alrevex.app.domain.friends.FriendRequestOutcome

internal suspend fun sendRequestOutcome(dto: FriendRequestResultDto): FriendRequestOutcome =
    if (dto.status == "ACCEPTED") FriendRequestOutcome.ACCEPTED else FriendRequestOutcome.SENT
