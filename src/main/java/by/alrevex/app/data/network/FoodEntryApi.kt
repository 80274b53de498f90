/*
 * Retrofit calls that create, update and delete the current user's food entries. Entries are
 * addressed by the server's entryId, and deletion can also use the client-side client_entry_id
 * when that is the only id the caller holds.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.CreateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.CreateFoodEntryResponseDto
import by.alrevex.app.data.network.dto.UpdateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.UpdateFoodEntryResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * CRUD записей о приёмах пищи.
 */
interface FoodEntryApi {

    @POST("api/core/users/me/food-entries")
    suspend fun create(@Body body: CreateFoodEntryRequestDto): Response<CreateFoodEntryResponseDto>

    /**
     * The server entryId goes in the path and the new values in the body; create and update use
     * separate request and response types.
     */
    @PUT("api/core/users/me/food-entries/{entryId}")
    suspend fun update(
        @Path("entryId") entryId: String,
        @Body body: UpdateFoodEntryRequestDto,
    ): Response<UpdateFoodEntryResponseDto>

    @DELETE("api/core/users/me/food-entries/{entryId}")
    suspend fun delete(@Path("entryId") entryId: String): Response<Unit>

    /**
     * Удаление по `client_entry_id` вместо серверного `entryId`.
     */
    @DELETE("api/core/users/me/food-entries/by-client-id/{clientEntryId}")
    suspend fun deleteByClientEntryId(
        @Path("clientEntryId") clientEntryId: String,
    ): Response<Unit>
}
