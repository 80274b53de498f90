// Stand-in of the app's backend for runs and tests on this machine: friends, requests, blocks, privacy,
// the feed and a friend's (or family member's) day page.
package stubs.backend

import by.alrevex.app.data.network.dto.BlockedUserDto
import by.alrevex.app.data.network.dto.FriendCodeDto
import by.alrevex.app.data.network.dto.FriendFeedItemDto
import by.alrevex.app.data.network.dto.FriendFeedResponseDto
import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.data.network.dto.FriendRequestResultDto
import by.alrevex.app.data.network.dto.FriendRequestSummaryDto
import by.alrevex.app.data.network.dto.FriendSummaryDto
import by.alrevex.app.data.network.dto.FriendUserDto
import by.alrevex.app.data.network.dto.PeerDiaryResponseDto
import by.alrevex.app.data.network.dto.PeerEntryDto
import by.alrevex.app.data.network.dto.PeerItemDto
import by.alrevex.app.data.network.dto.SendFriendRequestDto
import java.time.LocalDate
import kotlin.math.roundToInt

private const val ME = "api/core/users/me"

internal fun Router.friendsRoutes(db: Db) {
    get("$ME/friend-code") { ok(FriendCodeDto(me.friendCode)) }

    get("$ME/friends") {
        val u = me
        ok(db.friendsOf(u).map { (f, friend) ->
            FriendSummaryDto(
                friendshipId = f.id, userId = friend.id, displayName = friend.name, friendsSince = f.since.toString(),
                username = friend.username, spineColor = friend.spineColor, hasPhoto = friend.photo != null,
                photoVersion = friend.photoVersion, streak = if (friend.friendPrivacy.shareProgress) db.streak(friend) else 0,
            )
        })
    }

    get("$ME/friends/requests") {
        val u = me
        val incoming = when (query("direction")) {
            "incoming", null -> true
            "outgoing" -> false
            else -> fail(400, "VALIDATION", "direction: incoming или outgoing")
        }
        ok(db.friendships.values
            .filter { !it.accepted && (if (incoming) it.to == u.id else it.from == u.id) }
            .mapNotNull { f -> db.user(f.other(u.id))?.let { FriendRequestSummaryDto(f.id, FriendUserDto(it.id, it.name), f.createdAt.toString()) } })
    }

    post("$ME/friends/requests") {
        val u = me
        val code = body<SendFriendRequestDto>().code.trim().uppercase()
        val other = db.users.values.firstOrNull { it.friendCode == code } ?: fail(404, "FRIEND_CODE_NOT_FOUND", "Нет такого кода")
        if (other.id == u.id) fail(400, "SELF_REQUEST", "Это твой собственный код")
        if (other.id in u.blocked) fail(409, "BLOCKED_BY_ME", "Ты заблокировал этого человека")
        // Someone who blocked me looks like an unknown code.
        if (u.id in other.blocked) fail(404, "FRIEND_CODE_NOT_FOUND", "Нет такого кода")
        val existing = db.friendshipBetween(u.id, other.id)
        val result = when {
            existing == null -> db.now().let { Friendship(db.id("f"), u.id, other.id, it) }.also { db.friendships[it.id] = it }
            existing.accepted -> fail(409, "ALREADY_FRIENDS", "Вы уже друзья")
            existing.from == u.id -> fail(409, "REQUEST_PENDING", "Заявка уже отправлена")
            // They already asked me: sending mine accepts theirs.
            else -> existing.also { it.since = db.now() }
        }
        if (result.accepted) { settlePoints(db, u); settlePoints(db, other) }
        ok(FriendRequestResultDto(result.id, if (result.accepted) "ACCEPTED" else "PENDING", FriendUserDto(other.id, other.name)))
    }

    post("$ME/friends/requests/{id}/accept") {
        val u = me
        val f = incomingRequest(db, u, path("id"))
        f.since = db.now()
        settlePoints(db, u)
        db.user(f.from)?.let { settlePoints(db, it) }
        ok(FriendRequestResultDto(f.id, "ACCEPTED", friendUser(db, f.from)))
    }

    post("$ME/friends/requests/{id}/decline") {
        val u = me
        val f = incomingRequest(db, u, path("id"))
        db.friendships.remove(f.id)
        ok(FriendRequestResultDto(f.id, "DECLINED", friendUser(db, f.from)))
    }

    get("$ME/friends/blocked") {
        ok(me.blocked.map { (id, at) -> BlockedUserDto(id, db.user(id)?.name, at.toString()) })
    }

    get("$ME/friends/privacy") { ok(me.friendPrivacy) }

    put("$ME/friends/privacy") {
        val u = me
        val p = body<FriendPrivacyDto>()
        u.friendPrivacy = p.copy(shareDishes = p.shareDishes ?: u.friendPrivacy.shareDishes)
        ok(u.friendPrivacy)
    }

    get("$ME/friends/feed") {
        val u = me
        ok(FriendFeedResponseDto(db.friendsOf(u).map { (_, friend) ->
            val day = db.today(friend)
            val entries = db.entriesOn(friend, day)
            val kcal = sum(entries.map { it.totals }).caloriesKcal
            val target = db.targets(friend)?.caloriesKcal
            val p = friend.friendPrivacy
            FriendFeedItemDto(
                userId = friend.id, displayName = friend.name, localDate = day.toString(), hasData = entries.isNotEmpty(),
                percentOfTarget = if (p.shareProgress && target != null && target > 0) (kcal * 100 / target).roundToInt() else null,
                caloriesConsumed = if (p.shareCalories) kcal.roundToInt() else null,
                caloriesTarget = if (p.shareCalories) target?.roundToInt() else null,
                mealCount = if (p.shareMealCount) entries.size else null,
            )
        }))
    }

    delete("$ME/friends/{id}") {
        val u = me
        val f = db.friendshipBetween(u.id, path("id"))?.takeIf { it.accepted } ?: fail(404, "USER_NOT_FOUND", "Вы не друзья")
        db.friendships.remove(f.id)
        noContent()
    }

    post("$ME/friends/{id}/block") {
        val u = me
        val id = path("id")
        if (id == u.id) fail(400, "SELF_BLOCK", "Нельзя заблокировать себя")
        db.user(id) ?: fail(404, "USER_NOT_FOUND", "Нет такого пользователя")
        db.friendshipBetween(u.id, id)?.let { db.friendships.remove(it.id) }
        u.blocked.putIfAbsent(id, db.now())
        noContent()
    }

    delete("$ME/friends/{id}/block") {
        me.blocked.remove(path("id"))
        noContent()
    }

    get("$ME/friends/{userId}/diary") {
        val u = me
        val friend = db.user(path("userId"))?.takeIf { db.areFriends(u.id, it.id) } ?: fail(404, "USER_NOT_FOUND", "Вы не друзья")
        val p = friend.friendPrivacy
        ok(peerDay(db, u, friend, parseDate(query("date"), "date"), dishes = p.shareDishes == true, numbers = p.shareCalories,
            meals = p.shareMealCount, progress = p.shareProgress))
    }
}

private fun incomingRequest(db: Db, u: User, id: String): Friendship =
    db.friendships[id]?.takeIf { !it.accepted && it.to == u.id } ?: fail(404, "REQUEST_NOT_FOUND", "Заявка не найдена")

private fun friendUser(db: Db, id: String) = FriendUserDto(id, db.user(id)?.name)

/** One day of [owner]'s diary as [viewer] may see it. */
internal fun peerDay(
    db: Db, viewer: User, owner: User, date: LocalDate?, dishes: Boolean, numbers: Boolean, meals: Boolean, progress: Boolean,
): PeerDiaryResponseDto {
    val day = date ?: db.today(owner)
    val entries = db.entriesOn(owner, day)
    return PeerDiaryResponseDto(
        userId = owner.id, displayName = owner.name, username = owner.username, spineColor = owner.spineColor,
        bookmarkColor = owner.bookmarkColor, photoVersion = if (owner.photo != null) owner.photoVersion else 0,
        date = day.toString(), today = db.today(owner).toString(), dishesVisible = dishes, numbersVisible = numbers,
        streak = if (progress) db.streak(owner) else 0, mealCount = if (meals || dishes) entries.size else 0,
        consumed = if (numbers) sum(entries.map { it.totals }) else null,
        targets = if (numbers) db.targets(owner) else null,
        entries = if (!dishes) emptyList() else entries.map { e ->
            PeerEntryDto(
                id = e.id, eatenAt = e.eatenAt.toString(), mealType = e.mealType, dishTitle = e.title,
                totals = if (numbers) e.totals else null,
                items = e.items.map {
                    PeerItemDto(it.name, it.grams, it.caloriesKcal.takeIf { numbers }, it.proteinG.takeIf { numbers },
                        it.fatG.takeIf { numbers }, it.carbsG.takeIf { numbers })
                },
                massApprox = e.massApprox == true, stamps = e.stampCounts(), myStamp = e.stamps[viewer.id],
            )
        },
    )
}
