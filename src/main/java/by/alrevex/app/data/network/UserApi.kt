/*
 * Updates the profile, records a weight entry and reads the daily nutrition targets, all under
 * api/core/users/me. The two writes return Response<Unit>, so only their status codes report the
 * outcome.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.NutritionTargetsDto
import by.alrevex.app.data.network.dto.RecordWeightRequestDto
import by.alrevex.app.data.network.dto.UpdateProfileRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * A caller that needs the changed profile or targets after a write has to call again, since the
 * writes return no body.
 */
interface UserApi {
    /** Обновляет профиль пользователя. */
    @PUT("api/core/users/me/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequestDto): Response<Unit>

    /** Записывает новое взвешивание. */
    @POST("api/core/users/me/weight")
    suspend fun recordWeight(@Body request: RecordWeightRequestDto): Response<Unit>

    /** Дневные цели по питанию. */
    @GET("api/core/users/me/nutrition-targets")
    suspend fun nutritionTargets(): Response<NutritionTargetsDto>
}
