/*
 * Sends profile changes and weight entries to the server through UserApi, and turns the responses
 * into domain results. updateProfile first checks that the draft is complete, then shares the
 * private call helper with recordWeight. call maps HTTP status codes, and for 422 the problem
 * reason, to ProfileError. nutritionTargets handles its own response and returns null on any
 * failure it catches. The injected Json is used only to read error bodies in call.
 */
package by.alrevex.app.data.profile

import android.util.Log
import by.alrevex.app.data.network.UserApi
import by.alrevex.app.data.network.dto.RecordWeightRequestDto
import by.alrevex.app.data.network.dto.UpdateProfileRequestDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.profile.NutritionTargets
import by.alrevex.app.domain.profile.ProfileError
import by.alrevex.app.domain.profile.ProfileResult
import by.alrevex.app.domain.profile.UserProfileDraft
import by.alrevex.app.domain.profile.UserProfileRepository
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import retrofit2.Response

@Singleton
class UserProfileRepositoryImpl @Inject constructor(
    private val userApi: UserApi,
    private val json: Json,
) : UserProfileRepository {

    override suspend fun updateProfile(draft: UserProfileDraft): ProfileResult {
        // Защита на случай неполного черновика.
        val sex = draft.sex ?: return ProfileResult.Failure(ProfileError.VALIDATION)
        val birthDate = draft.birthDate ?: return ProfileResult.Failure(ProfileError.VALIDATION)
        val heightCm = draft.heightCm ?: return ProfileResult.Failure(ProfileError.VALIDATION)
        val goal = draft.goal ?: return ProfileResult.Failure(ProfileError.VALIDATION)
        val activityLevel = draft.activityLevel
            ?: return ProfileResult.Failure(ProfileError.VALIDATION)

        // Enums are sent as their name strings, and birthDate as LocalDate.toString, which is ISO
        // yyyy-MM-dd form.
        return call {
            userApi.updateProfile(
                UpdateProfileRequestDto(
                    sex = sex.name,
                    birthDate = birthDate.toString(),
                    heightCm = heightCm,
                    goal = goal.name,
                    activityLevel = activityLevel.name,
                ),
            )
        }
    }

    /**
     * The weight is not range-checked here, so a bad value only shows up as the server's status
     * code mapped in call.
     */
    override suspend fun recordWeight(weightKg: Double, measuredOn: LocalDate): ProfileResult =
        call {
            userApi.recordWeight(
                RecordWeightRequestDto(
                    weightKg = weightKg,
                    measuredOn = measuredOn.toString(),
                ),
            )
        }

    /**
     * Returns null for a non-2xx code, an empty body, a network error or an unparsable body, so
     * the caller cannot tell these apart. Only IOException and SerializationException are caught.
     */
    override suspend fun nutritionTargets(): NutritionTargets? {
        return try {
            val response = userApi.nutritionTargets()
            val dto = response.body()
            if (response.isSuccessful && dto != null) {
                // The last flag is true only when source is exactly "MANUAL". Any other value
                // gives false.
                NutritionTargets(dto.caloriesKcal, dto.proteinG, dto.fatG, dto.carbsG, dto.source == "MANUAL")
            } else {
                Log.i(TAG, "Норма недоступна: ${response.code()}")
                null
            }
        } catch (e: IOException) {
            Log.w(TAG, "Сеть недоступна: ${e.message}")
            null
        } catch (e: SerializationException) {
            Log.e(TAG, "Не разобрали норму: ${e.message}")
            null
        }
    }

    // Общий разбор для запросов без тела ответа: исход определяется кодом.
    private suspend fun call(block: suspend () -> Response<Unit>): ProfileResult =
        try {
            val response = block()
            if (response.isSuccessful) {
                ProfileResult.Success
            } else {
                // The problem body is read only for error responses, and its reason may be null.
                // For example, 422 with AGE_BELOW_MINIMUM gives TOO_YOUNG, 422 with no reason
                // gives VALIDATION, and 404 gives UNKNOWN.
                val problem = response.problem(json)
                Log.w(TAG, "Сервер вернул ${response.code()}: reason=${problem?.reason}")
                ProfileResult.Failure(
                    when (response.code()) {
                        401, 403 -> ProfileError.UNAUTHORIZED
                        422 -> when (problem?.reason) {
                            "AGE_BELOW_MINIMUM" -> ProfileError.TOO_YOUNG
                            "GOAL_NOT_ALLOWED_FOR_MINOR" -> ProfileError.GOAL_NOT_ALLOWED
                            else -> ProfileError.VALIDATION
                        }
                        400 -> ProfileError.VALIDATION
                        in 500..599 -> ProfileError.SERVER
                        else -> ProfileError.UNKNOWN
                    },
                )
            }
        } catch (e: IOException) {
            // Only IOException becomes NO_CONNECTION. Other exceptions thrown by block reach the
            // caller.
            Log.w(TAG, "Сеть недоступна: ${e.message}")
            ProfileResult.Failure(ProfileError.NO_CONNECTION)
        }

    private companion object {
        /**
         * Every log line from this class uses this tag.
         */
        const val TAG = "UserProfile"
    }
}
