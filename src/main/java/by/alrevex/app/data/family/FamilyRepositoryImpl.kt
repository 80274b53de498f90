/*
 * Reads and changes the user's family through FamilyApi and keeps the last family body in
 * ResponseCache under the "family" key. Any successful response that carries a family body is
 * written to the cache. A 204 from family() and a successful leave() write null instead, so the
 * stored snapshot means "no family". Non-2xx responses become FamilyError values through errorOf,
 * and an IOException becomes FamilyError.Network.
 */
package by.alrevex.app.data.family

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.FamilyApi
import by.alrevex.app.data.network.problem
import by.alrevex.app.data.network.dto.CreateFamilyDto
import by.alrevex.app.data.network.dto.FamilyResponseDto
import by.alrevex.app.data.network.dto.JoinFamilyDto
import by.alrevex.app.data.network.dto.RenameFamilyDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.family.Family
import by.alrevex.app.domain.family.FamilyError
import by.alrevex.app.domain.family.FamilyReason
import by.alrevex.app.domain.family.FamilyRepository
import by.alrevex.app.domain.family.FamilyResult

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import retrofit2.Response

@Singleton
class FamilyRepositoryImpl @Inject constructor(
    private val api: FamilyApi,
    private val json: Json,
    private val cache: ResponseCache,
) : FamilyRepository {

    /**
     * Nullable so the cache can hold an explicit null, which family() and leave() write to record
     * that there is no family.
     */
    private val serializer: KSerializer<FamilyResponseDto?> = FamilyResponseDto.serializer().nullable

    /**
     * Returns null when nothing is cached. A cached null body gives a Cached whose value is null.
     */
    override suspend fun cachedFamily(): Cached<Family?>? =
        cache.read("family", serializer)?.let { env -> Cached(env.value?.toDomain(), env.savedAt, env.stale) }

    override suspend fun family(): FamilyResult<Family?> = try {
        val response = api.family()
        when {
            !response.isSuccessful -> FamilyResult.Failure(response.errorOf())
            // A 204 has no body, so it must be handled before the body branch, which would
            // otherwise report it as Server(204).
            response.code() == 204 -> {
                // "Не в семье" — снимок больше не истина; сбрасываем его.
                cache.write("family", serializer, null)
                FamilyResult.Success(null)
            }
            else -> response.body()?.let { dto ->
                cache.write("family", serializer, dto)
                FamilyResult.Success(dto.toDomain())
            } ?: FamilyResult.Failure(FamilyError.Server(response.code()))
        }
    } catch (_: IOException) {
        FamilyResult.Failure(FamilyError.Network)
    }

    /**
     * Each mutation goes through withFamily, so a successful response also refreshes the cached
     * family.
     */
    override suspend fun create(name: String) = withFamily { api.create(CreateFamilyDto(name)) }
    override suspend fun join(code: String) = withFamily { api.join(JoinFamilyDto(code)) }
    override suspend fun rename(name: String) = withFamily { api.rename(RenameFamilyDto(name)) }
    override suspend fun regenerateCode() = withFamily { api.regenerateCode() }
    override suspend fun removeMember(userId: String) = withFamily { api.removeMember(userId) }

    override suspend fun leave(): FamilyResult<Unit> = try {
        val response = api.leave()
        if (response.isSuccessful) {
            // Only a successful leave clears the snapshot. A failed one keeps the cached family.
            cache.write("family", serializer, null)
            FamilyResult.Success(Unit)
        } else {
            FamilyResult.Failure(response.errorOf())
        }
    } catch (_: IOException) {
        FamilyResult.Failure(FamilyError.Network)
    }

    /** Запросы, которые все отвечают «актуальной семьёй» тем же телом — create/join/rename/код/члены. */
    private suspend fun withFamily(call: suspend () -> Response<FamilyResponseDto>): FamilyResult<Family> = try {
        val response = call()
        // Unlike family(), a 204 has no special meaning here and, having no body, ends as
        // Server(204).
        when {
            !response.isSuccessful -> FamilyResult.Failure(response.errorOf())
            else -> response.body()?.let { dto ->
                cache.write("family", serializer, dto)
                FamilyResult.Success(dto.toDomain())
            } ?: FamilyResult.Failure(FamilyError.Server(response.code()))
        }
    } catch (_: IOException) {
        FamilyResult.Failure(FamilyError.Network)
    }

    private fun Response<*>.errorOf(): FamilyError {
        // The 401 check runs before the body is parsed, so a 401 never becomes Rejected.
        if (code() == 401) return FamilyError.Unauthorized
        val problem = problem(json)
        // The reason counts only for 4xx codes. A 409 carrying a reason becomes Rejected, while a
        // 500 with the same body becomes Server(500).
        val reason = problem?.reason?.takeIf { code() in 400..499 }
        return if (reason != null) {
            // A reason that matches no FamilyReason constant makes valueOf throw, and runCatching
            // turns that into UNKNOWN.
            FamilyError.Rejected(runCatching { FamilyReason.valueOf(reason) }.getOrDefault(FamilyReason.UNKNOWN))
        } else {
            FamilyError.Server(code())
        }
    }
}
