package by.alrevex.app.data.tip

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.TipApi
import by.alrevex.app.data.network.dto.TipDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.domain.tip.TipRepository
import kotlinx.serialization.builtins.nullable
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The offline snapshot for the local day holds the last tip fetched (or `null` after a
 * tear-off). So [cachedToday] answers "what was shown recently" and [today], once a request
 * succeeds, overwrites it with a fresh read.
 */
@Singleton
class TipRepositoryImpl @Inject constructor(
    private val api: TipApi,
    private val cache: ResponseCache,
) : TipRepository {

    /**
     * Nullable, so a stored "no tip" snapshot differs from a missing entry, where read returns
     * null.
     */
    private val serializer = TipDto.serializer().nullable

    /** Device-local date, not UTC: "tomorrow" for this cache means the user's tomorrow. */
    private fun key(): String = "tip:" + LocalDate.now()

    override suspend fun cachedToday(): Cached<Tip?>? =
        cache.read(key(), serializer)?.let { snapshot ->
            Cached(value = snapshot.value?.toDomain(), savedAt = snapshot.savedAt, stale = snapshot.stale)
        }

    override suspend fun today(): Tip? {
        val response = try {
            api.today()
        } catch (e: IOException) {
            // Offline falls back to today's snapshot; non-IO exceptions propagate.
            return cachedToday()?.value
        }
        // Blank content counts as no tip.
        val dto = response.body()?.takeIf { response.isSuccessful && it.content.isNotBlank() }
        // Only successful responses overwrite the snapshot, including with null; HTTP errors keep
        // it.
        if (response.isSuccessful) {
            cache.write(key(), serializer, dto)
        }
        return dto?.toDomain()
    }

    override suspend fun tearOff(id: String): Boolean {
        // Cleared before the request, so the tip stays hidden even if the request fails.
        cache.write(key(), serializer, null)
        return try {
            val response = api.tear(id)
            // 404 counts as done.
            response.isSuccessful || response.code() == 404
        } catch (e: IOException) {
            false
        }
    }
}
