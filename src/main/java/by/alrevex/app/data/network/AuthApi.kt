/*
 * Retrofit declarations for Google sign-in and logout. Both carry the NO_AUTH_HEADER marker, so
 * AuthHeaderInterceptor strips it and sends them without a Bearer token; callers check the raw
 * Response status themselves.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.AuthHeaderInterceptor.Companion.NO_AUTH_HEADER
import by.alrevex.app.data.network.dto.AuthTokensDto
import by.alrevex.app.data.network.dto.GoogleAuthRequestDto
import by.alrevex.app.data.network.dto.RefreshTokenRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Сервис авторизации без Bearer-токена: Google-вход и logout.
 */
interface AuthApi {
    @POST("api/core/auth/google")
    @Headers("$NO_AUTH_HEADER: true")
    suspend fun loginWithGoogle(@Body request: GoogleAuthRequestDto): Response<AuthTokensDto>

    /**
     * Logout passes the refresh token in the body instead of relying on an access token header.
     */
    @POST("api/core/auth/logout")
    @Headers("$NO_AUTH_HEADER: true")
    suspend fun logout(@Body request: RefreshTokenRequestDto): Response<Unit>
}
