// Stand-in of the app's backend for runs and tests on this machine: the in-memory state and the rules
// shared by several areas (logical day, totals, nutrition norm, streaks, friends and family links).
package stubs.backend

import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.CardDto
import by.alrevex.app.data.network.dto.DiaryItemDto
import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import by.alrevex.app.data.network.dto.FriendPrivacyDto
import by.alrevex.app.data.network.dto.PointEntryDto
import by.alrevex.app.data.network.dto.PremiumPurchaseResponseDto
import by.alrevex.app.data.network.dto.PresetItemDto
import by.alrevex.app.data.network.dto.ShoppingItemDto
import by.alrevex.app.data.network.dto.StampCountDto
import by.alrevex.app.data.network.dto.TargetsDto
import by.alrevex.app.data.network.dto.TotalsDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Base64
import kotlin.math.abs
import kotlin.math.roundToInt

internal class User(val id: String, val key: String, var email: String?, var googleName: String?) {
    val createdAt: Instant = Instant.now()
    // Onboarding profile
    var sex: String? = null
    var birthDate: LocalDate? = null
    var heightCm: Int? = null
    var goal: String? = null
    var activityLevel: String? = null
    var profileChangedAt: Instant? = null
    val weights = java.util.TreeMap<LocalDate, Double>()
    var manualTargets: TargetsDto? = null
    var manualAt: Instant? = null
    // Notebook
    var displayName: String? = googleName
    var username: String? = null
    var spineColor = 0
    var bookmarkColor = 0
    var dayStartMinutes = 0
    var photo: ByteArray? = null
    var photoMime: String = "image/jpeg"
    var photoVersion = 0
    var settings = JsonObject(emptyMap())
    var preferredName: String? = null
    var allergies: List<String> = emptyList()
    var intolerances: List<String> = emptyList()
    // Social
    var friendCode: String = ""
    var friendPrivacy = FriendPrivacyDto(shareProgress = true, shareCalories = true, shareMealCount = true, shareDishes = false)
    var familyPrivacy = FamilyPrivacyDto(shareDishes = true, shareCalories = true)
    val blocked = LinkedHashMap<String, Instant>()
    var familyId: String? = null
    // Diary
    val entries = LinkedHashMap<String, Entry>()
    val presets = LinkedHashMap<String, Preset>()
    val tips = HashMap<LocalDate, Tip>()
    // Points and premium
    val ledger = mutableListOf<PointEntryDto>()
    val achievements = LinkedHashMap<String, Instant>()
    var premiumUntil: Instant? = null
    val purchases = HashMap<String, PremiumPurchaseResponseDto>()
    // Devices, Telegram, AI
    val devices = LinkedHashMap<String, String>()
    var telegramId: String? = null
    val telegramFailures = mutableListOf<Instant>()
    val chat = mutableListOf<ChatTurn>()
    val actions = LinkedHashMap<String, Action>()
    val usage = HashMap<String, Pair<LocalDate, Int>>()

    val onboardingCompleted: Boolean
        get() = sex != null && birthDate != null && heightCm != null && goal != null && activityLevel != null

    val name: String get() = displayName ?: googleName ?: email?.substringBefore('@') ?: "Без имени"
}

internal class Entry(
    val id: String,
    val clientEntryId: String,
    val userId: String,
    val eatenAt: Instant,
    val localDate: LocalDate,
    val mealType: String?,
    val inputSource: String?,
    val comment: String?,
    var dishTitle: String?,
    var massApprox: Boolean?,
    var note: String?,
    var confidence: String?,
    var items: List<DiaryItemDto>,
) {
    var labelVersion = 1
    /** Stamps by the stamping user's id. */
    val stamps = LinkedHashMap<String, String>()
    val totals: TotalsDto get() = sum(items.map { TotalsDto(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) })
    val title: String get() = dishTitle?.takeIf { it.isNotBlank() } ?: items.firstOrNull()?.name ?: "Запись"
    fun stampCounts(): List<StampCountDto> = stamps.values.groupingBy { it }.eachCount().map { StampCountDto(it.key, it.value) }
}

internal class Friendship(val id: String, val from: String, val to: String, val createdAt: Instant) {
    var since: Instant? = null
    val accepted: Boolean get() = since != null
    fun other(userId: String) = if (from == userId) to else from
}

internal class Family(val id: String, var name: String, var inviteCode: String, var ownerId: String) {
    val members = mutableListOf<String>()
    val shopping = mutableListOf<ShoppingItemDto>()
}

internal class Preset(val id: String, val title: String, val items: List<PresetItemDto>) {
    var useCount = 0
    var lastUsedAt: Instant? = null
}

internal class Tip(val id: String, val insightDate: LocalDate, val content: String, val createdAt: Instant) {
    var torn = false
}

internal class ChatTurn(val id: String, val role: String, val content: String, val createdAt: Instant, val cards: List<CardDto>, val actionIds: List<String>)

internal class Action(var dto: ActionDto, val createdAt: Instant, val payload: String)

internal class TelegramCode(val code: String, val telegramId: String, val expiresAt: Instant) {
    var usedBy: String? = null
}

internal class AccessToken(val userId: String, var expiresAt: Instant, val refresh: String)
internal class RefreshToken(val userId: String, val expiresAt: Instant) {
    var revoked = false
}

internal class Db {
    val users = LinkedHashMap<String, User>()
    val friendships = LinkedHashMap<String, Friendship>()
    val families = LinkedHashMap<String, Family>()
    val access = HashMap<String, AccessToken>()
    val refresh = HashMap<String, RefreshToken>()
    val telegramCodes = HashMap<String, TelegramCode>()

    var accessTtlSeconds = 3600L
    var refreshTtlSeconds = 30L * 24 * 3600
    var zone: ZoneId = ZoneId.systemDefault()
    var version = VersionInfo("1.0", 1, emptyList())
    var imageDescription = "гречка 200 г"
    var audioDescription = "гречка 200 г"
    var recognitionDailyLimit = 50
    var chatDailyLimit = 30

    private val random = SecureRandom()
    private var seq = 0L

    fun id(prefix: String) = "$prefix${++seq}-${code(4, "abcdefghijkmnpqrstuvwxyz23456789")}"
    fun token(): String = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
    fun code(length: Int, alphabet: String = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"): String =
        String(CharArray(length) { alphabet[random.nextInt(alphabet.length)] })

    fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.MILLIS)
    fun user(id: String): User? = users[id]
    fun userByKey(key: String): User? = users.values.firstOrNull { it.key == key }

    /** A new user for the Google `sub` [key], with a friend code of its own. */
    fun newUser(key: String, email: String?, name: String?): User = User(id("u"), key, email, name).also {
        it.friendCode = generateSequence { code(8) }.first { c -> users.values.none { u -> u.friendCode == c } }
        users[it.id] = it
    }

    // ---- days -------------------------------------------------------------------------------

    /** The day start from the stored settings (counting.dayStartMinutes), else the notebook's. */
    fun dayStart(u: User): Int =
        (u.settings["counting"] as? JsonObject)?.get("dayStartMinutes")?.jsonPrimitive?.intOrNull ?: u.dayStartMinutes

    fun today(u: User): LocalDate = LocalDateTime.now(zone).minusMinutes(dayStart(u).toLong()).toLocalDate()

    /** The logical day of an entry: its moment in the zone, moved back by the user's day start. */
    fun dayOf(u: User, e: Entry): LocalDate =
        LocalDateTime.ofInstant(e.eatenAt, zone).minusMinutes(dayStart(u).toLong()).toLocalDate()

    fun entriesOn(u: User, date: LocalDate): List<Entry> = u.entries.values.filter { dayOf(u, it) == date }.sortedBy { it.eatenAt }

    fun byDay(u: User): Map<LocalDate, List<Entry>> = u.entries.values.groupBy { dayOf(u, it) }

    fun loggedDays(u: User): java.util.SortedSet<LocalDate> = byDay(u).keys.toSortedSet()

    /** Consecutive logged days ending today, or yesterday when today has nothing yet. */
    fun streak(u: User): Int {
        val days = loggedDays(u)
        var d = today(u).let { if (it in days) it else it.minusDays(1) }
        var n = 0
        while (d in days) { n++; d = d.minusDays(1) }
        return n
    }

    // ---- norm -------------------------------------------------------------------------------

    fun age(u: User): Int? = u.birthDate?.let { Period.between(it, LocalDate.now(zone)).years }
    fun minor(u: User): Boolean = age(u)?.let { it < ADULT_AGE } == true
    fun ageGroup(u: User): String = if (minor(u)) "MINOR" else "ADULT"
    fun weight(u: User): Double? = u.weights.lastEntry()?.value

    /** Mifflin-St Jeor BMR × activity factor × goal, split into macros as the onboarding preview does. */
    fun calculatedTargets(u: User): TargetsDto? {
        val age = age(u) ?: return null
        val height = u.heightCm ?: return null
        val weight = weight(u) ?: return null
        val factor = ACTIVITY_FACTORS[u.activityLevel] ?: return null
        val goal = u.goal ?: return null
        val bmr = 10.0 * weight + 6.25 * height - 5.0 * age + if (u.sex == "MALE") 5.0 else -161.0
        val final = bmr * factor * when (goal) { "LOSE" -> 0.85; "GAIN" -> 1.12; else -> 1.0 }
        val pro = final * if (goal == "LOSE") 0.30 else 0.25
        val fat = final * if (goal == "GAIN") 0.25 else 0.30
        return TargetsDto(
            caloriesKcal = final.roundToInt().toDouble(),
            proteinG = (pro / 4.0).roundToInt().toDouble(),
            fatG = (fat / 9.0).roundToInt().toDouble(),
            carbsG = ((final - pro - fat) / 4.0).roundToInt().toDouble(),
        )
    }

    fun targets(u: User): TargetsDto? = u.manualTargets ?: calculatedTargets(u)
    fun targetsSource(u: User): String? = when {
        u.manualTargets != null -> "MANUAL"
        calculatedTargets(u) != null -> "CALCULATED"
        else -> null
    }

    // ---- premium ----------------------------------------------------------------------------

    fun premium(u: User): Boolean = u.premiumUntil?.isAfter(now()) == true
    fun requirePremium(u: User) {
        if (!premium(u)) fail(402, "PREMIUM_REQUIRED", "Это доступно с премиумом")
    }

    /** Counts one use of a daily-limited feature; past the limit answers 429 until the next logical day. */
    fun useDaily(u: User, feature: String, limit: Int): Int {
        val today = today(u)
        val used = u.usage[feature]?.takeIf { it.first == today }?.second ?: 0
        if (used >= limit) {
            val next = today.plusDays(1).atStartOfDay().plusMinutes(dayStart(u).toLong()).atZone(zone).toInstant()
            val wait = ChronoUnit.SECONDS.between(now(), next).coerceAtLeast(1)
            fail(429, "DAILY_LIMIT", "Лимит на сегодня исчерпан", retryAfter = wait) { it.copy(limit = limit, retryAfterSeconds = wait) }
        }
        u.usage[feature] = today to used + 1
        return limit - used - 1
    }

    fun remaining(u: User, feature: String, limit: Int): Int =
        limit - (u.usage[feature]?.takeIf { it.first == today(u) }?.second ?: 0)

    // ---- friends and family -----------------------------------------------------------------

    fun friendshipBetween(a: String, b: String): Friendship? =
        friendships.values.firstOrNull { (it.from == a && it.to == b) || (it.from == b && it.to == a) }

    fun areFriends(a: String, b: String) = friendshipBetween(a, b)?.accepted == true
    fun friendsOf(u: User): List<Pair<Friendship, User>> =
        friendships.values.filter { it.accepted && (it.from == u.id || it.to == u.id) }.mapNotNull { f -> user(f.other(u.id))?.let { f to it } }

    fun familyOf(u: User): Family? = u.familyId?.let { families[it] }
    fun sameFamily(a: User, b: User) = a.familyId != null && a.familyId == b.familyId

    /** Whether [viewer] may see [owner]'s photo and stamp the owner's entries. */
    fun related(viewer: User, owner: User) = viewer.id == owner.id || areFriends(viewer.id, owner.id) || sameFamily(viewer, owner)

    fun removeFromFamily(u: User) {
        val family = familyOf(u) ?: return
        family.members.remove(u.id)
        u.familyId = null
        if (family.members.isEmpty()) families.remove(family.id)
        else if (family.ownerId == u.id) family.ownerId = family.members.first()
    }

    // ---- points -----------------------------------------------------------------------------

    /** Adds a ledger line once per [refKey]. */
    fun award(u: User, reason: String, amount: Int, refKey: String?) {
        if (refKey != null && u.ledger.any { it.refKey == refKey }) return
        u.ledger += PointEntryDto(reason, amount, refKey, now().toString())
    }

    fun balance(u: User): Long = u.ledger.sumOf { it.amount.toLong() }
}

internal data class VersionInfo(val versionName: String, val versionCode: Long, val notes: List<String>)

internal const val ADULT_AGE = 18
internal const val MIN_AGE = 13
internal val ACTIVITY_FACTORS = mapOf("SEDENTARY" to 1.2, "LIGHT" to 1.375, "MODERATE" to 1.55, "HIGH" to 1.725, "ATHLETE" to 1.9)

internal fun sum(list: List<TotalsDto>) = TotalsDto(
    caloriesKcal = r1(list.sumOf { it.caloriesKcal }),
    proteinG = r1(list.sumOf { it.proteinG }),
    fatG = r1(list.sumOf { it.fatG }),
    carbsG = r1(list.sumOf { it.carbsG }),
)

internal fun r1(v: Double) = (v * 10).roundToInt() / 10.0

/** A day is within the norm when its calories are within ±10 % of the target. */
internal fun within(kcal: Double, target: Double?) = target != null && target > 0 && abs(kcal - target) <= target * 0.1

internal fun parseDate(value: String?, name: String): LocalDate? =
    value?.let { runCatching { LocalDate.parse(it) }.getOrElse { fail(400, "INVALID_DATE", "Неверная дата в $name: $value") } }
