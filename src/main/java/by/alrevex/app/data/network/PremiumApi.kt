/*
 * Retrofit endpoints for entitlements, the premium offer, and premium purchase and gift requests.
 * Purchase and gift both answer with PremiumPurchaseResponseDto, so one handler can read either
 * result.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.EntitlementsDto
import by.alrevex.app.data.network.dto.PremiumGiftRequestDto
import by.alrevex.app.data.network.dto.PremiumOfferDto
import by.alrevex.app.data.network.dto.PremiumPurchaseRequestDto
import by.alrevex.app.data.network.dto.PremiumPurchaseResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PremiumApi {
    @GET("api/core/users/me/entitlements")
    suspend fun entitlements(): Response<EntitlementsDto>

    @GET("api/core/users/me/premium")
    suspend fun offer(): Response<PremiumOfferDto>

    @POST("api/core/users/me/premium/purchase")
    suspend fun purchase(@Body body: PremiumPurchaseRequestDto): Response<PremiumPurchaseResponseDto>

    /**
     * Same route prefix and response type as purchase; only the request DTO and final path segment
     * differ.
     */
    @POST("api/core/users/me/premium/gift")
    suspend fun gift(@Body body: PremiumGiftRequestDto): Response<PremiumPurchaseResponseDto>
}
