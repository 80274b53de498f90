/*
 * Loads intake statistics from the stats API, turns each response into a typed result, and caches
 * every successful body under a key derived from the period length. stats() maps IO failures, HTTP
 * 401 and other errors to failures. On success it writes the raw DTO to the cache before mapping
 * it to the domain model. cachedStats() reads that DTO back under the same key.
 */
package by.alrevex.app.data.stats

import by.alrevex.app.data.cache.CacheKeys
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.StatsApi
import by.alrevex.app.data.network.dto.StatsResponseDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.stats.Stats
import by.alrevex.app.domain.stats.StatsError
import by.alrevex.app.domain.stats.StatsRepository
import by.alrevex.app.domain.stats.StatsResult
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StatsRepositoryImpl @Inject constructor(
    private val api: StatsApi,
    private val cache: ResponseCache,
) : StatsRepository {
    /**
     * Returns null when nothing is stored for the key; otherwise the stored DTO is mapped and its
     * saved time and stale flag are passed through.
     */
    override suspend fun cachedStats(days: Long): Cached<Stats>? =
        cache.read(CacheKeys.stats(days), StatsResponseDto.serializer())?.let { c ->
            Cached(c.value.toDomain(), c.savedAt, c.stale)
        }

    override suspend fun stats(from: LocalDate?, to: LocalDate?): StatsResult {
        val response = try {
            api.stats(from = from?.format(DateTimeFormatter.ISO_LOCAL_DATE), to = to?.format(DateTimeFormatter.ISO_LOCAL_DATE))
        } catch (_: IOException) {
            // Only IOException becomes a network failure; any other exception thrown by the call
            // reaches the caller.
            return StatsResult.Failure(StatsError.Network)
        }

        return when {
            response.isSuccessful -> {
                // A successful response with no body is reported as a server error carrying the
                // response code.
                response.body()?.let {
                    val days = if (from != null && to != null) {
                        // The range counts days inclusively: from the 1st to the 30th gives 29 + 1
                        // = 30, the same key as DEFAULT_DAYS; if either bound is null the default
                        // is used.
                        ChronoUnit.DAYS.between(from, to) + 1
                    } else {
                        DEFAULT_DAYS
                    }
                    // The DTO, not the domain object, is cached, so cachedStats maps it again on
                    // read.
                    cache.write(CacheKeys.stats(days), StatsResponseDto.serializer(), it)
                    StatsResult.Success(it.toDomain())
                } ?: StatsResult.Failure(StatsError.Server(response.code()))
            }
            // Reached only for unsuccessful responses; any other code becomes a server error.
            response.code() == 401 -> StatsResult.Failure(StatsError.Unauthorized)
            else -> StatsResult.Failure(StatsError.Server(response.code()))
        }
    }
}
