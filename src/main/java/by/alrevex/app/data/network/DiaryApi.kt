package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.DiaryResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Not marked no-auth, so every diary call carries the Bearer token.
 */
interface DiaryApi {

    /**
     * `GET /api/core/users/me/diary`. [date] — необязательный параметр `date`;
     * без него параметр в запрос не попадает.
     */
    @GET("api/core/users/me/diary")
    suspend fun diary(
        @Query("date") date: String? = null,
    ): Response<DiaryResponseDto>
}
