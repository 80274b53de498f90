/*
 * Fetches the points snapshot from the network and maps it to the domain model, while cachedPoints
 * reads the last saved snapshot back without touching the network. Both use the same "points"
 * cache key, and points() writes to it only after a successful response with a body. Connection
 * failures, non-2xx codes and empty bodies come back as PointsResult.Failure values. Other
 * exception types are not caught and propagate.
 */
package by.alrevex.app.data.points

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.PointsApi
import by.alrevex.app.data.network.dto.PointsResponseDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.points.Points
import by.alrevex.app.domain.points.PointsError
import by.alrevex.app.domain.points.PointsRepository
import by.alrevex.app.domain.points.PointsResult
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PointsRepositoryImpl @Inject constructor(
    private val api: PointsApi,
    private val cache: ResponseCache,
) : PointsRepository {

    /**
     * Returns null when nothing is cached, and otherwise passes savedAt and stale through
     * unchanged.
     */
    override suspend fun cachedPoints(): Cached<Points>? =
        cache.read("points", PointsResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    override suspend fun points(): PointsResult {
        val response = try {
            api.points()
        } catch (e: IOException) {
            return PointsResult.Failure(PointsError.Network)
        }
        // A 401 maps to Unauthorized, and any other code becomes Server with that code, e.g. 500
        // gives Server(500).
        if (!response.isSuccessful) {
            return PointsResult.Failure(
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) PointsError.Unauthorized
                else PointsError.Server(response.code()),
            )
        }
        val body = response.body()
            ?: return PointsResult.Failure(PointsError.Server(response.code()))
        // A failed request never gets here, so the previous cached snapshot survives it.
        cache.write("points", PointsResponseDto.serializer(), body)
        return PointsResult.Success(body.toDomain())
    }
}
