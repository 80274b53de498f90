/*
 * Implements the friends repository over a Retrofit API, and every network call goes through
 * withBody or withoutBody. Those helpers turn an IOException into a Network failure, pass non-2xx
 * responses to errorOf, and wrap usable results in FriendsResult.Success. The incoming, outgoing,
 * friends and feed calls write the raw DTOs to ResponseCache under fixed keys before mapping them.
 * The cached* methods read those same keys back into domain models and keep savedAt and stale.
 * Mutating calls chain invalidating, which marks all four keys stale, but only when the call
 * succeeds.
 */
package by.alrevex.app.data.friends

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.FriendsApi
import by.alrevex.app.data.network.dto.FriendFeedItemDto
import by.alrevex.app.data.network.dto.FriendFeedResponseDto
import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.data.network.dto.FriendRequestSummaryDto
import by.alrevex.app.data.network.dto.FriendSummaryDto
import by.alrevex.app.data.network.dto.SendFriendRequestDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.friends.BlockedUser
import by.alrevex.app.domain.friends.Friend
import by.alrevex.app.domain.friends.FriendFeedItem
import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.friends.FriendReason
import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.domain.friends.FriendRequestOutcome
import by.alrevex.app.domain.friends.FriendUser
import by.alrevex.app.domain.friends.FriendsError
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * The friends-list key is shared by friends(), cachedFriends() and invalidating. The other three
 * keys are repeated literals, so every write, read and markStale must spell them identically.
 */
private const val FRIENDS_LIST = "friends:list"

/**
 * [FriendsRepository] backed by [FriendsApi], with list and feed responses
 * cached in [ResponseCache]. Failures map to the sealed
 * [FriendsResult]/[FriendsError] taxonomy.
 */
@Singleton
internal class FriendsRepositoryImpl @Inject constructor(
    private val api: FriendsApi,
    private val json: Json,
    private val cache: ResponseCache,
) : FriendsRepository {

    /**
     * One serializer instance is used to both write and read each key, so the stored JSON shape
     * matches on read. This one serves both the incoming and outgoing keys.
     */
    private val requestsSerializer = ListSerializer(FriendRequestSummaryDto.serializer())
    private val friendsSerializer = ListSerializer(FriendSummaryDto.serializer())

    /**
     * Returns null when nothing is stored under the key. The whole feed response DTO is stored,
     * but only its items are mapped, so feed dates are parsed again on every read.
     */
    override suspend fun cachedFeed(): Cached<List<FriendFeedItem>>? =
        cache.read("friends:feed", FriendFeedResponseDto.serializer())?.let { stored ->
            Cached(
                value = stored.value.items.map { it.toDomain() },
                savedAt = stored.savedAt,
                stale = stored.stale,
            )
        }

    /**
     * Reads what incoming() last stored. It yields null until the first successful incoming()
     * call.
     */
    override suspend fun cachedIncoming(): Cached<List<FriendRequest>>? =
        cache.read("friends:incoming", requestsSerializer)?.let { stored ->
            Cached(
                value = stored.value.map { it.toDomain() },
                savedAt = stored.savedAt,
                stale = stored.stale,
            )
        }

    /**
     * Reads what outgoing() last stored, using the same serializer as the incoming key.
     */
    override suspend fun cachedOutgoing(): Cached<List<FriendRequest>>? =
        cache.read("friends:outgoing", requestsSerializer)?.let { stored ->
            Cached(
                value = stored.value.map { it.toDomain() },
                savedAt = stored.savedAt,
                stale = stored.stale,
            )
        }

    /**
     * Marks the friends cache entries stale when this result is a success,
     * then returns the result unchanged.
     */
    private suspend fun <T> FriendsResult<T>.invalidating(): FriendsResult<T> {
        // A failure returns without touching the cache. For example, a rejected accept leaves the
        // cached lists marked fresh.
        if (this is FriendsResult.Success) {
            // All four entries are marked stale even when one action affects only some of them,
            // such as a block.
            cache.markStale(
                "friends:feed",
                "friends:incoming",
                "friends:outgoing",
                FRIENDS_LIST,
            )
        }
        return this
    }

    /**
     * The code result is neither cached nor invalidating.
     */
    override suspend fun myCode(): FriendsResult<String> =
        withBody({ api.myCode() }) { dto -> dto.code }

    /**
     * This invalidates because the outcome may be ACCEPTED, which changes the friends list as well
     * as the request lists.
     */
    override suspend fun sendRequest(code: String): FriendsResult<FriendRequestOutcome> =
        withBody({ api.sendRequest(SendFriendRequestDto(code = code)) }) { dto -> sendRequestOutcome(dto) }.invalidating()

    /**
     * The cache write sits inside the map lambda, so it runs only after a successful response with
     * a non-null body. Failures keep the previous cached copy.
     */
    override suspend fun incoming(): FriendsResult<List<FriendRequest>> =
        withBody({ api.requests("incoming") }) { list ->
            cache.write("friends:incoming", requestsSerializer, list)
            list.map { it.toDomain() }
        }

    override suspend fun outgoing(): FriendsResult<List<FriendRequest>> =
        withBody({ api.requests("outgoing") }) { list ->
            cache.write("friends:outgoing", requestsSerializer, list)
            list.map { it.toDomain() }
        }

    /**
     * The empty lambda discards the body, but withBody still requires one. A 2xx response with a
     * null body therefore becomes Server(code), and no invalidation happens.
     */
    override suspend fun accept(friendshipId: String): FriendsResult<Unit> =
        withBody({ api.accept(friendshipId) }) { }.invalidating()

    override suspend fun decline(friendshipId: String): FriendsResult<Unit> =
        withBody({ api.decline(friendshipId) }) { }.invalidating()

    /**
     * Caches the raw DTOs under FRIENDS_LIST before mapping, so cachedFriends reapplies the same
     * photoVersion rule on read.
     */
    override suspend fun friends(): FriendsResult<List<Friend>> =
        withBody({ api.friends() }) { list ->
            cache.write(FRIENDS_LIST, friendsSerializer, list)
            list.map { it.toDomain() }
        }

    override suspend fun cachedFriends(): Cached<List<Friend>>? =
        cache.read(FRIENDS_LIST, friendsSerializer)?.let { stored ->
            Cached(
                value = stored.value.map { it.toDomain() },
                savedAt = stored.savedAt,
                stale = stored.stale,
            )
        }

    /**
     * Stores the whole response DTO rather than the mapped items, which matches what cachedFeed
     * reads back.
     */
    override suspend fun feed(): FriendsResult<List<FriendFeedItem>> =
        withBody({ api.feed() }) { dto ->
            cache.write("friends:feed", FriendFeedResponseDto.serializer(), dto)
            dto.items.map { it.toDomain() }
        }

    /**
     * withoutBody treats any 2xx as success whatever the body contains, then invalidates.
     */
    override suspend fun removeFriend(userId: String): FriendsResult<Unit> =
        withoutBody { api.removeFriend(userId) }.invalidating()

    override suspend fun block(userId: String): FriendsResult<Unit> =
        withoutBody { api.block(userId) }.invalidating()

    override suspend fun unblock(userId: String): FriendsResult<Unit> =
        withoutBody { api.unblock(userId) }.invalidating()

    /**
     * The blocked list is not cached, so there is no cached counterpart.
     */
    override suspend fun blocked(): FriendsResult<List<BlockedUser>> =
        withBody({ api.blocked() }) { list -> blockedUsersFrom(list) }

    override suspend fun privacy(): FriendsResult<FriendPrivacy> =
        withBody({ api.privacy() }) { dto -> dto.toDomain() }

    /**
     * Returns the privacy settings parsed from the response body, not the value that was passed
     * in.
     */
    override suspend fun updatePrivacy(privacy: FriendPrivacy): FriendsResult<FriendPrivacy> =
        withBody({ api.updatePrivacy(privacy.toDto()) }) { dto -> dto.toDomain() }

    /**
     * Shared request pipeline: runs [call], maps a successful non-null body
     * with [map], and turns an error response or a network failure into a
     * [FriendsResult.Failure].
     */
    private suspend fun <D, T> withBody(
        call: suspend () -> Response<D>,
        map: suspend (D) -> T,
    ): FriendsResult<T> {
        // Only IOException is caught. Any other exception thrown by call, including coroutine
        // cancellation, propagates to the caller.
        val response = try {
            call()
        } catch (e: IOException) {
            return FriendsResult.Failure(FriendsError.Network)
        }
        if (!response.isSuccessful) {
            return FriendsResult.Failure(errorOf(response))
        }
        // A successful status with a null body (for example, a 204) is reported as Server with
        // that status code.
        val body = response.body()
            ?: return FriendsResult.Failure(FriendsError.Server(response.code()))
        // map runs only here. Any exception it throws, including one from a cache write,
        // propagates instead of becoming a Failure.
        return FriendsResult.Success(map(body))
    }

    /** Same mapping for endpoints whose success carries no body. */
    private suspend fun withoutBody(
        call: suspend () -> Response<Unit>,
    ): FriendsResult<Unit> {
        val response = try {
            call()
        } catch (e: IOException) {
            return FriendsResult.Failure(FriendsError.Network)
        }
        // The success check is identical to withBody, but there is no body requirement.
        return if (response.isSuccessful) {
            FriendsResult.Success(Unit)
        } else {
            FriendsResult.Failure(errorOf(response))
        }
    }

    private fun errorOf(response: Response<*>): FriendsError {
        // A 401 is checked first, so its problem body is never parsed.
        if (response.code() == 401) return FriendsError.Unauthorized
        // A reason is kept only for 4xx codes. A 409 with a reason becomes Rejected, while a 500
        // with a reason, or a 4xx where problem yields null, becomes Server(code).
        val reason = response.problem(json)
            ?.reason
            ?.takeIf { response.code() in 400..499 }
        return if (reason != null) {
            FriendsError.Rejected(
                reason = runCatching { FriendReason.valueOf(reason) }
                    .getOrDefault(FriendReason.UNKNOWN),
            )
        } else {
            FriendsError.Server(response.code())
        }
    }
}

// ── Маппинг DTO → domain ─────────────────────────────────────────────────────

private fun FriendRequestSummaryDto.toDomain(): FriendRequest = FriendRequest(
    friendshipId = friendshipId,
    user = FriendUser(id = user.id, displayName = user.displayName),
)

/**
 * When hasPhoto is true, a photoVersion of 0 or less is raised to 1. When hasPhoto is false,
 * photoVersion is 0 whatever the DTO says, so 0 means no photo.
 */
private fun FriendSummaryDto.toDomain(): Friend = Friend(
    friendshipId = friendshipId,
    userId = userId,
    displayName = displayName,
    username = username,
    spineColor = spineColor,
    photoVersion = if (hasPhoto) photoVersion.coerceAtLeast(1) else 0,
    streak = streak,
)

/**
 * parseDate expects ISO-8601 local dates. The fallback uses the device's current date at mapping
 * time, so the same cached item can show a different day when read later.
 */
private fun FriendFeedItemDto.toDomain(): FriendFeedItem = FriendFeedItem(
    userId = userId,
    displayName = displayName,
    localDate = parseDate(localDate),
    hasData = hasData,
    percentOfTarget = percentOfTarget,
    caloriesConsumed = caloriesConsumed,
    caloriesTarget = caloriesTarget,
    mealCount = mealCount,
)

/**
 * A null shareDishes in the DTO becomes false.
 */
internal fun FriendPrivacyDto.toDomain(): FriendPrivacy = FriendPrivacy(
    shareProgress = shareProgress,
    shareCalories = shareCalories,
    shareMealCount = shareMealCount,
    shareDishes = shareDishes ?: false,
)

/**
 * All four flags are sent, so shareDishes goes out as an explicit value, never null.
 */
internal fun FriendPrivacy.toDto(): FriendPrivacyDto = FriendPrivacyDto(
    shareProgress = shareProgress,
    shareCalories = shareCalories,
    shareMealCount = shareMealCount,
    shareDishes = shareDishes,
)

// Некорректная дата заменяется сегодняшней.
private fun parseDate(value: String): LocalDate =
    runCatching { LocalDate.parse(value) }.getOrElse { LocalDate.now() }
