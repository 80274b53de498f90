/*
 * Retrofit interface for the current user's social features, all under users/me. Requests go out
 * through sendRequest and are then accepted or declined by friendshipId, while removal and
 * blocking address the other user by userId. Privacy uses one DTO for both reading and writing.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.BlockedUserDto
import by.alrevex.app.data.network.dto.FriendCodeDto
import by.alrevex.app.data.network.dto.FriendFeedResponseDto
import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.data.network.dto.FriendRequestResultDto
import by.alrevex.app.data.network.dto.FriendRequestSummaryDto
import by.alrevex.app.data.network.dto.FriendSummaryDto
import by.alrevex.app.data.network.dto.SendFriendRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Друзья: код, заявки, блокировки, приватность и лента.
 */
interface FriendsApi {

    @GET("api/core/users/me/friend-code")
    suspend fun myCode(): Response<FriendCodeDto>

    @GET("api/core/users/me/friends")
    suspend fun friends(): Response<List<FriendSummaryDto>>

    /** [direction] — направление заявок, передаётся как параметр `direction`. */
    @GET("api/core/users/me/friends/requests")
    suspend fun requests(
        @Query("direction") direction: String,
    ): Response<List<FriendRequestSummaryDto>>

    @POST("api/core/users/me/friends/requests")
    suspend fun sendRequest(@Body body: SendFriendRequestDto): Response<FriendRequestResultDto>

    /**
     * accept and decline take the friendship id from the request list, not a user id, and both
     * return the resulting request state.
     */
    @POST("api/core/users/me/friends/requests/{id}/accept")
    suspend fun accept(@Path("id") friendshipId: String): Response<FriendRequestResultDto>

    @POST("api/core/users/me/friends/requests/{id}/decline")
    suspend fun decline(@Path("id") friendshipId: String): Response<FriendRequestResultDto>

    @DELETE("api/core/users/me/friends/{id}")
    suspend fun removeFriend(@Path("id") userId: String): Response<Unit>

    @GET("api/core/users/me/friends/blocked")
    suspend fun blocked(): Response<List<BlockedUserDto>>

    /**
     * block and unblock share one path and differ only by verb: POST adds the block, DELETE
     * removes it.
     */
    @POST("api/core/users/me/friends/{id}/block")
    suspend fun block(@Path("id") userId: String): Response<Unit>

    @DELETE("api/core/users/me/friends/{id}/block")
    suspend fun unblock(@Path("id") userId: String): Response<Unit>

    @GET("api/core/users/me/friends/privacy")
    suspend fun privacy(): Response<FriendPrivacyDto>

    /**
     * The same FriendPrivacyDto type is sent and returned, so a modified copy of privacy() output
     * fits this call directly.
     */
    @PUT("api/core/users/me/friends/privacy")
    suspend fun updatePrivacy(@Body body: FriendPrivacyDto): Response<FriendPrivacyDto>

    /**
     * Unlike friends() and blocked(), which return plain lists, the feed arrives wrapped in a
     * response DTO.
     */
    @GET("api/core/users/me/friends/feed")
    suspend fun feed(): Response<FriendFeedResponseDto>
}
