/*
 * Reads the current user's points through a single Retrofit GET; the caller checks the returned
 * Response.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.PointsResponseDto
import retrofit2.Response
import retrofit2.http.GET

/** `GET /api/core/users/me/points`. */
interface PointsApi {
    @GET("api/core/users/me/points")
    suspend fun points(): Response<PointsResponseDto>
}
