/*
 * Fetches today's tip and posts a tear for a tip by id.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.TipDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TipApi {
    /**
     * The nullable body type lets a successful response arrive without a tip.
     */
    @GET("api/core/users/me/tips/today")
    suspend fun today(): Response<TipDto?>

    @POST("api/core/users/me/tips/{tipId}/tear")
    suspend fun tear(@Path("tipId") tipId: String): Response<Unit>
}
