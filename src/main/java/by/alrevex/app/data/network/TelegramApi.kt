/*
 * Links a Telegram account by posting a LinkAccountRequestDto to api/core/telegram/link, a route
 * outside api/core/users/me.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.LinkAccountRequestDto
import by.alrevex.app.data.network.dto.LinkAccountResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TelegramApi {
    /** Привязка аккаунта Telegram. */
    @POST("api/core/telegram/link")
    suspend fun link(@Body request: LinkAccountRequestDto): Response<LinkAccountResponseDto>
}
