/*
 * Declares the Retrofit endpoints for the family diary, stamps, presets, fridge, shopping list,
 * insights, profile, privacy, photos, assistant action cards, preferences, settings and nutrition
 * targets, all under api/core/users/me. Each suspend method maps to one HTTP request and returns a
 * Response, so a non-2xx status comes back as a value rather than an exception, and callers check
 * the code and can decode the error body with problem(). The interface holds no state of its own.
 * Several presets and shopping-list methods return a whole List of DTOs in their response. A date
 * query passed as null is left out of the URL.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.AddShoppingDto
import by.alrevex.app.data.network.dto.CreatePresetDto
import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import by.alrevex.app.data.network.dto.FridgeResponseDto
import by.alrevex.app.data.network.dto.PeerDiaryResponseDto
import by.alrevex.app.data.network.dto.PhotoRequestDto
import by.alrevex.app.data.network.dto.PreferencesDto
import by.alrevex.app.data.network.dto.PresetDto
import by.alrevex.app.data.network.dto.ProfileResponseDto
import by.alrevex.app.data.network.dto.ShoppingItemDto
import by.alrevex.app.data.network.dto.StampRequestDto
import by.alrevex.app.data.network.dto.StatsInsightsDto
import by.alrevex.app.data.network.dto.TargetsRequestDto
import by.alrevex.app.data.network.dto.UpdateNotebookRequestDto
import by.alrevex.app.data.network.dto.UpdatePreferencesDto
import by.alrevex.app.data.network.dto.UpdateShoppingDto
import kotlinx.serialization.json.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The family & life notebook: family diary, fridge, shopping list,
 * insights, and the account / privacy / preference editors. All routes
 * live under `/api/core/users/me`.
 */
interface NotebookApi {

    // ----- family diary -----

    /** A friend's diary for the given date. */
    @GET("api/core/users/me/friends/{userId}/diary")
    suspend fun friendDiary(
        @Path("userId") userId: String,
        @Query("date") date: String? = null,
    ): Response<PeerDiaryResponseDto>

    /**
     * Same response type and query handling as friendDiary; only the path differs, addressing a
     * family member instead of a friend.
     */
    @GET("api/core/users/me/family/members/{userId}/diary")
    suspend fun memberDiary(
        @Path("userId") userId: String,
        @Query("date") date: String? = null,
    ): Response<PeerDiaryResponseDto>

    // ----- family stamps -----

    @POST("api/core/users/me/stamps")
    suspend fun stamp(@Body body: StampRequestDto): Response<Unit>

    /**
     * Response<Unit> carries no payload, so success can only be read from the status code.
     */
    @DELETE("api/core/users/me/stamps/{entryId}")
    suspend fun unstamp(@Path("entryId") entryId: String): Response<Unit>

    // ----- family presets -----

    @GET("api/core/users/me/presets")
    suspend fun presets(): Response<List<PresetDto>>

    /**
     * Answers with a list of presets rather than the single created one.
     */
    @POST("api/core/users/me/presets")
    suspend fun createPreset(@Body body: CreatePresetDto): Response<List<PresetDto>>

    /**
     * Also answers with a list of presets.
     */
    @DELETE("api/core/users/me/presets/{id}")
    suspend fun deletePreset(@Path("id") id: String): Response<List<PresetDto>>

    /**
     * POST with no request body; only the id in the path identifies the preset.
     */
    @POST("api/core/users/me/presets/{id}/used")
    suspend fun presetUsed(@Path("id") id: String): Response<Unit>

    // ----- family fridge -----

    @GET("api/core/users/me/family/fridge")
    suspend fun fridge(@Query("date") date: String? = null): Response<FridgeResponseDto>

    // ----- family shopping list -----

    @GET("api/core/users/me/family/shopping")
    suspend fun shopping(): Response<List<ShoppingItemDto>>

    /**
     * Each shopping-list change below returns a list of items, not just the item that changed.
     */
    @POST("api/core/users/me/family/shopping")
    suspend fun addShopping(@Body body: AddShoppingDto): Response<List<ShoppingItemDto>>

    /**
     * Sends no body, so the server alone decides which items come back.
     */
    @POST("api/core/users/me/family/shopping/suggest")
    suspend fun suggestShopping(): Response<List<ShoppingItemDto>>

    /**
     * PATCH takes the item id in the path and an UpdateShoppingDto body.
     */
    @PATCH("api/core/users/me/family/shopping/{id}")
    suspend fun updateShopping(
        @Path("id") id: String,
        @Body body: UpdateShoppingDto,
    ): Response<List<ShoppingItemDto>>

    /**
     * Deletes by id and answers with a list of items.
     */
    @DELETE("api/core/users/me/family/shopping/{id}")
    suspend fun deleteShopping(@Path("id") id: String): Response<List<ShoppingItemDto>>

    /**
     * Neither an id nor a body is sent.
     */
    @POST("api/core/users/me/family/shopping/clear-checked")
    suspend fun clearChecked(): Response<List<ShoppingItemDto>>

    // ----- insights & stats -----

    @GET("api/core/users/me/stats/insights")
    suspend fun insights(
        @Query("from") from: String,
        @Query("to") to: String,
    ): Response<StatsInsightsDto>

    // ----- accounts & privacy -----

    @GET("api/core/users/me/profile")
    suspend fun profile(): Response<ProfileResponseDto>

    /**
     * Returns the same ProfileResponseDto type as profile().
     */
    @PATCH("api/core/users/me/profile/notebook")
    suspend fun updateNotebook(@Body body: UpdateNotebookRequestDto): Response<ProfileResponseDto>

    /**
     * Reads the current privacy settings as a FamilyPrivacyDto.
     */
    @GET("api/core/users/me/family/privacy")
    suspend fun familyPrivacy(): Response<FamilyPrivacyDto>

    /**
     * PUT takes the same DTO type that familyPrivacy returns, so the whole object is sent, and the
     * response repeats it in that type.
     */
    @PUT("api/core/users/me/family/privacy")
    suspend fun updateFamilyPrivacy(@Body body: FamilyPrivacyDto): Response<FamilyPrivacyDto>

    // ----- avatars & community -----

    @PUT("api/core/users/me/photo")
    suspend fun putPhoto(@Body body: PhotoRequestDto): Response<ProfileResponseDto>

    /**
     * Like putPhoto, returns the profile DTO.
     */
    @DELETE("api/core/users/me/photo")
    suspend fun deletePhoto(): Response<ProfileResponseDto>

    /** The peer's avatar bytes. */
    @GET("api/core/users/me/people/{userId}/photo")
    suspend fun photo(@Path("userId") userId: String): Response<ResponseBody>

    /**
     * DELETE on the api/core/users/me route itself rather than on a sub-resource; only the status
     * code reports the outcome.
     */
    @DELETE("api/core/users/me")
    suspend fun deleteAccount(): Response<Unit>

    // ----- chat action cards -----

    /** Execute a pending assistant action. */
    @POST("api/core/users/me/chat/actions/{id}/apply")
    suspend fun applyAction(@Path("id") id: String): Response<ActionDto>

    /** Reject a pending assistant action. */
    @POST("api/core/users/me/chat/actions/{id}/reject")
    suspend fun rejectAction(@Path("id") id: String): Response<ActionDto>

    // ----- preferences -----

    @GET("api/core/users/me/preferences")
    suspend fun preferences(): Response<PreferencesDto>

    /**
     * The request uses UpdatePreferencesDto while the response is the full PreferencesDto that
     * preferences() also returns.
     */
    @PATCH("api/core/users/me/preferences")
    suspend fun updatePreferences(@Body body: UpdatePreferencesDto): Response<PreferencesDto>

    // ----- settings + targets -----

    /** The full settings blob as open JSON. */
    @GET("api/core/users/me/settings")
    suspend fun settings(): Response<JsonObject>

    /** Partial settings PATCH; the response carries the updated blob. */
    @PATCH("api/core/users/me/settings")
    suspend fun patchSettings(@Body delta: JsonObject): Response<JsonObject>

    /** Sets the nutrition targets. */
    @PUT("api/core/users/me/nutrition-targets")
    suspend fun setTargets(@Body body: TargetsRequestDto): Response<ProfileResponseDto>
}
