/*
 * Retrofit interface for the current user's chat: one path takes POST to ask, GET for history and
 * DELETE to clear, and none is marked NO_AUTH_HEADER, so each gets the Bearer header when a token
 * exists.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.ChatHistoryResponseDto
import by.alrevex.app.data.network.dto.ChatRequestDto
import by.alrevex.app.data.network.dto.ChatResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface ChatApi {

    @POST("api/core/users/me/chat")
    suspend fun ask(@Body body: ChatRequestDto): Response<ChatResponseDto>

    @GET("api/core/users/me/chat")
    suspend fun history(): Response<ChatHistoryResponseDto>

    @DELETE("api/core/users/me/chat")
    suspend fun clear(): Response<Unit>
}
