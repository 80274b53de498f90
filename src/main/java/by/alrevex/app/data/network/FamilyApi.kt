/*
 * Retrofit calls for the user's family group. Every mutating call except leave returns the updated
 * FamilyResponseDto, so callers can take the new group state from the response without a separate
 * family() request.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.CreateFamilyDto
import by.alrevex.app.data.network.dto.FamilyResponseDto
import by.alrevex.app.data.network.dto.JoinFamilyDto
import by.alrevex.app.data.network.dto.RenameFamilyDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Семейная группа. */
interface FamilyApi {

    @GET("api/core/users/me/family")
    suspend fun family(): Response<FamilyResponseDto>

    @POST("api/core/users/me/family")
    suspend fun create(@Body body: CreateFamilyDto): Response<FamilyResponseDto>

    @POST("api/core/users/me/family/join")
    suspend fun join(@Body body: JoinFamilyDto): Response<FamilyResponseDto>

    @POST("api/core/users/me/family/leave")
    suspend fun leave(): Response<Unit>

    /**
     * The path segment is the member's userId, not a membership id.
     */
    @DELETE("api/core/users/me/family/members/{id}")
    suspend fun removeMember(@Path("id") userId: String): Response<FamilyResponseDto>

    @PUT("api/core/users/me/family/name")
    suspend fun rename(@Body body: RenameFamilyDto): Response<FamilyResponseDto>

    /**
     * POST with no body; the new invite code comes back inside the returned FamilyResponseDto.
     */
    @POST("api/core/users/me/family/invite-code")
    suspend fun regenerateCode(): Response<FamilyResponseDto>
}
