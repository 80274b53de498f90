/*
 * Returns the friend code from its DTO unchanged, without validation.
 */
package by.alrevex.app.data.friends

import by.alrevex.app.data.network.dto.FriendCodeDto

internal suspend fun myCodeFrom(dto: FriendCodeDto): String = dto.code
