package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.StatsResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** `GET /api/core/users/me/stats`; `from` and `to` may be omitted. */
interface StatsApi {
    /**
     * Retrofit drops null query values, so an omitted bound is absent from the URL.
     */
    @GET("api/core/users/me/stats")
    suspend fun stats(@Query("from") from: String? = null, @Query("to") to: String? = null): Response<StatsResponseDto>
}
