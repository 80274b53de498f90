/*
 * Registers and unregisters a device and reads the user's insight list. registerDevice sends a DTO
 * body, while unregisterDevice sends only a token.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.InsightListResponseDto
import by.alrevex.app.data.network.dto.RegisterDeviceRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PushApi {
    @POST("api/core/users/me/devices")
    suspend fun registerDevice(@Body body: RegisterDeviceRequestDto): Response<Unit>

    /**
     * The token goes in the query string, since this DELETE sends no body.
     */
    @DELETE("api/core/users/me/devices")
    suspend fun unregisterDevice(@Query("token") token: String): Response<Unit>

    /** The user's insight list, requested with the given [limit]. */
    @GET("api/core/users/me/insights")
    suspend fun insights(@Query("limit") limit: Int): Response<InsightListResponseDto>
}
