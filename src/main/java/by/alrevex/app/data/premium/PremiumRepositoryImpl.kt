/*
 * Wraps the premium network endpoints and turns each Retrofit response into a PremiumResult, which
 * is either a success or a typed PremiumError. Every public method passes a request lambda and a
 * mapping lambda to call. call runs the mapping lambda only after a 2xx response with a non-null
 * body, so cache writes and stale marks happen only on success. Entitlements are the only data
 * stored in ResponseCache, as the raw DTO under ENTITLEMENTS_KEY. A successful purchase or gift
 * passes cache keys to markStale.
 */
package by.alrevex.app.data.premium

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.PremiumApi
import by.alrevex.app.data.network.dto.EntitlementsDto
import by.alrevex.app.data.network.dto.PremiumGiftRequestDto
import by.alrevex.app.data.network.dto.PremiumOfferDto
import by.alrevex.app.data.network.dto.PremiumPurchaseRequestDto
import by.alrevex.app.data.network.dto.PremiumPurchaseResponseDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.premium.Entitlements
import by.alrevex.app.domain.premium.PremiumError
import by.alrevex.app.domain.premium.PremiumOffer
import by.alrevex.app.domain.premium.PremiumPlan
import by.alrevex.app.domain.premium.PremiumRepository
import by.alrevex.app.domain.premium.PremiumResult
import by.alrevex.app.domain.premium.PurchaseOutcome
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Retrofit-based implementation of [PremiumRepository]; translates HTTP/IO failures into
 * [PremiumError] values. Error responses are decoded with [problem] and mapped by their `reason`.
 */
@Singleton
class PremiumRepositoryImpl @Inject constructor(
    private val api: PremiumApi,
    private val json: Json,
    private val cache: ResponseCache,
) : PremiumRepository {

    /**
     * The DTO is written to the cache before it is converted, so cachedEntitlements can rebuild
     * the same domain value later.
     */
    override suspend fun entitlements(): PremiumResult<Entitlements> = call(
        request = { api.entitlements() },
        map = { dto ->
            cache.write(ENTITLEMENTS_KEY, EntitlementsDto.serializer(), dto)
            dto.toDomain()
        },
    )

    /**
     * Returns null when nothing is stored under ENTITLEMENTS_KEY; otherwise the cached DTO is
     * converted again, keeping its savedAt and stale values.
     */
    override suspend fun cachedEntitlements(): Cached<Entitlements>? =
        cache.read(ENTITLEMENTS_KEY, EntitlementsDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    override suspend fun offer(): PremiumResult<PremiumOffer> = call(
        request = { api.offer() },
        map = { dto -> dto.toDomain() },
    )

    /**
     * After a successful purchase, markStale gets the entitlements key plus "points" and "chat". A
     * failed purchase leaves the cache untouched.
     */
    override suspend fun purchase(
        planCode: String,
        purchaseId: UUID,
    ): PremiumResult<PurchaseOutcome> = call(
        request = { api.purchase(PremiumPurchaseRequestDto(plan = planCode, purchaseId = purchaseId.toString())) },
        map = { dto ->
            cache.markStale(ENTITLEMENTS_KEY, "points", "chat")
            dto.toDomain()
        },
    )

    /**
     * Unlike purchase, a successful gift passes only "points" to markStale, so the cached
     * entitlements are left as they are.
     */
    override suspend fun gift(
        planCode: String,
        purchaseId: UUID,
        recipientId: String,
    ): PremiumResult<PurchaseOutcome> = call(
        request = {
            api.gift(PremiumGiftRequestDto(plan = planCode, purchaseId = purchaseId.toString(), recipientId = recipientId))
        },
        map = { dto ->
            cache.markStale("points")
            dto.toDomain()
        },
    )

    /** Runs [request], mapping transport failure to [PremiumError.Network], non-2xx to a decoded error, and success to [map]. */
    private suspend fun <D, T> call(request: suspend () -> Response<D>, map: suspend (D) -> T): PremiumResult<T> {
        val response = try {
            request()
        } catch (_: IOException) {
            return PremiumResult.Failure(PremiumError.Network)
        }
        // Error responses are decoded before the body is read, so errorOf never sees a successful
        // response.
        if (!response.isSuccessful) return PremiumResult.Failure(response.errorOf())
        // A 2xx response with a null body, such as a 204, is reported as Server with that status
        // code.
        val body = response.body() ?: return PremiumResult.Failure(PremiumError.Server(response.code()))
        return PremiumResult.Success(map(body))
    }

    /** Decodes a non-2xx response into a [PremiumError]. */
    private fun Response<*>.errorOf(): PremiumError {
        // A 401 returns Unauthorized without decoding the error body.
        if (code() == 401) return PremiumError.Unauthorized
        val problem = problem(json)
        // A null problem or an unlisted reason falls through to Server(code). Missing numeric
        // fields default to 0, so INSUFFICIENT_POINTS with no balance gives balance 0L.
        when (problem?.reason) {
            "INSUFFICIENT_POINTS" -> return PremiumError.InsufficientPoints(
                balance = problem.balance ?: 0L,
                price = problem.price ?: 0,
            )
            "TOO_FAR_AHEAD" -> return PremiumError.TooFarAhead(availableDays = problem.availableDays ?: 0)
            "RECIPIENT_NOT_FOUND" -> return PremiumError.RecipientNotFound
        }
        return PremiumError.Server(code())
    }

    private companion object {
        const val ENTITLEMENTS_KEY = "entitlements"
    }
}

/**
 * minor is true for every ageGroup except "ADULT", including null.
 */
private fun EntitlementsDto.toDomain() = Entitlements(
    premium = premium,
    premiumUntil = premiumUntil?.let(::parseInstant),
    minor = ageGroup != "ADULT",
)

private fun PremiumOfferDto.toDomain() = PremiumOffer(
    active = premium,
    until = premiumUntil?.let(::parseInstant),
    balance = balance,
    maxAheadDays = maxAheadDays,
    availableDays = availableDays,
    plans = plans.map { PremiumPlan(code = it.code, days = it.days, points = it.points) },
)

private fun PremiumPurchaseResponseDto.toDomain() = PurchaseOutcome(
    until = premiumUntil?.let(::parseInstant),
    balance = balance,
    alreadyApplied = alreadyApplied,
)

// Ожидается ISO-8601; непарсящееся значение даёт null, а не исключение.
private fun parseInstant(value: String): java.time.Instant? =
    runCatching { java.time.Instant.parse(value) }.getOrNull()
