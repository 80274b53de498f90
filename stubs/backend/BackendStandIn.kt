// Stand-in of the app's backend REST server for runs and tests on this machine (in memory, 127.0.0.1 only).
// Start it on its own:
//   mvn -q -o test-compile exec:java -Dexec.mainClass=stubs.backend.BackendStandInKt -Dexec.classpathScope=test -Dexec.args=8080
package stubs.backend

import by.alrevex.app.data.network.dto.PointEntryDto
import by.alrevex.app.data.network.dto.ProblemDto
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.Executors

/**
 * The app's backend, working in memory: users and tokens, diary, friends, family, points, premium,
 * stats, settings, the AI stand-ins and the update file. One instance = one independent state.
 */
class BackendStandIn {
    internal val db = Db()
    private val router = Router().apply {
        authRoutes(db)
        diaryRoutes(db)
        friendsRoutes(db)
        familyRoutes(db)
        pointsRoutes(db)
        statsRoutes(db)
        profileRoutes(db)
        aiRoutes(db)
        get("download/version.json", auth = false) {
            val v = db.version
            JsonReply(200, buildJsonObject {
                put("versionName", v.versionName)
                put("versionCode", v.versionCode)
                putJsonArray("notes") { v.notes.forEach { add(it) } }
            })
        }
    }
    private var server: HttpServer? = null

    /** When set, every route answers 503 with this Retry-After (seconds), as an overloaded server. */
    @Volatile var outageRetryAfterSeconds: Long? = null

    val port: Int get() = server?.address?.port ?: error("not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    @Synchronized
    fun start(port: Int = 0): BackendStandIn {
        check(server == null) { "already started" }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            start()
        }
        return this
    }

    /** Stops listening; calls then fail to connect, as an unreachable server. The state is kept. */
    @Synchronized
    fun stop() {
        server?.let { s ->
            s.stop(0)
            (s.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        server = null
    }

    // ---- helpers for tests: state a user can't make through the app ---------------------------

    /** The server's user id for a Google `sub`, or null before the first sign-in. */
    fun userId(userKey: String): String? = synchronized(db) { db.userByKey(userKey)?.id }

    /** Gives (or, negative, takes) points: an ADJUSTMENT line in the user's history. */
    fun grantPoints(userKey: String, amount: Int) = synchronized(db) {
        val u = requireUser(userKey)
        u.ledger += PointEntryDto("ADJUSTMENT", amount, null, db.now().toString())
    }

    /** A user who signed up and finished onboarding earlier, as on another phone: profile and weight. */
    fun onboarded(userKey: String) = synchronized(db) {
        val u = db.userByKey(userKey) ?: db.newUser(userKey, "$userKey@example.com", userKey)
        u.sex = "FEMALE"
        u.birthDate = LocalDate.of(1990, 5, 1)
        u.heightCm = 168
        u.goal = "MAINTAIN"
        u.activityLevel = "MODERATE"
        u.profileChangedAt = db.now()
        u.weights[LocalDate.now()] = 62.0
    }

    /** The onboarding answers that the backend holds: the goal and the latest weight. */
    fun goalAndWeight(userKey: String): Pair<String?, Double?> = synchronized(db) {
        requireUser(userKey).let { it.goal to it.weights.lastEntry()?.value }
    }

    fun balance(userKey: String): Long = synchronized(db) { db.balance(requireUser(userKey)) }

    /** Premium for [days] from now (0 ends it), without spending points. */
    fun grantPremium(userKey: String, days: Long) = synchronized(db) {
        requireUser(userKey).premiumUntil = if (days > 0) db.now().plus(Duration.ofDays(days)) else null
    }

    /** Issues a Telegram link code as the bot would, for the Telegram account [telegramId]. */
    fun issueTelegramCode(telegramId: String = "tg-" + db.code(8, "0123456789"), ttlSeconds: Long = 600): String =
        synchronized(db) {
            val code = db.code(6, "0123456789")
            db.telegramCodes[code] = TelegramCode(code, telegramId, db.now().plusSeconds(ttlSeconds))
            code
        }

    fun telegramLinked(userKey: String): Boolean = synchronized(db) { requireUser(userKey).telegramId != null }

    /** The contents of `download/version.json`. Default versionCode 1 is never newer than the app. */
    fun setVersion(versionName: String, versionCode: Long, notes: List<String> = emptyList()) = synchronized(db) {
        db.version = VersionInfo(versionName, versionCode, notes)
    }

    /** Lifetime of new access tokens, seconds (the app refreshes when less than 60 s remain). */
    var accessTokenTtlSeconds: Long
        get() = db.accessTtlSeconds
        set(value) { db.accessTtlSeconds = value }

    /** Makes every issued access token (of [userKey], or of everyone) expired now; refresh tokens stay valid. */
    fun expireAccessTokens(userKey: String? = null) = synchronized(db) {
        val uid = userKey?.let { requireUser(it).id }
        db.access.values.filter { uid == null || it.userId == uid }.forEach { it.expiresAt = db.now().minusSeconds(1) }
    }

    /** Revokes every refresh token of the user, so the next refresh answers 401 (session over). */
    fun revokeSessions(userKey: String) = synchronized(db) {
        val uid = requireUser(userKey).id
        db.refresh.values.filter { it.userId == uid }.forEach { it.revoked = true }
        db.access.values.removeIf { it.userId == uid }
    }

    /** What the AI stand-in "sees" on any photo / "hears" in any voice note. */
    fun setMediaDescription(image: String = db.imageDescription, audio: String = db.audioDescription) = synchronized(db) {
        db.imageDescription = image
        db.audioDescription = audio
    }

    /** Push tokens registered by the user. */
    fun devices(userKey: String): Map<String, String> = synchronized(db) { requireUser(userKey).devices.toMap() }

    fun entryCount(userKey: String): Int = synchronized(db) { requireUser(userKey).entries.size }

    // -- friends, family, points and settings --

    /** The user's own friend code, as their app shows it. */
    fun friendCode(userKey: String): String = synchronized(db) { requireUser(userKey).friendCode }

    /** [a] and [b] became friends earlier, on their own phones. */
    fun befriend(a: String, b: String) = synchronized(db) {
        val f = Friendship(db.id("f"), requireUser(a).id, requireUser(b).id, db.now())
        f.since = db.now()
        db.friendships[f.id] = f
    }

    /** The keys of the user's friends. */
    fun friends(userKey: String): List<String> = synchronized(db) { db.friendsOf(requireUser(userKey)).map { it.second.key } }

    /** The keys of those whom the user has blocked. */
    fun blocked(userKey: String): List<String> = synchronized(db) { requireUser(userKey).blocked.keys.mapNotNull { db.user(it)?.key } }

    fun friendPrivacy(userKey: String) = synchronized(db) { requireUser(userKey).friendPrivacy }

    fun familyPrivacy(userKey: String) = synchronized(db) { requireUser(userKey).familyPrivacy }

    /** The user showed their dishes to friends (or hid them), on their own phone. */
    fun shareDishesWithFriends(userKey: String, share: Boolean = true) = synchronized(db) {
        requireUser(userKey).let { it.friendPrivacy = it.friendPrivacy.copy(shareDishes = share) }
    }

    /** A meal the user logged on their own phone (one item of [kcal] kcal), now or [at]; returns the entry id. */
    fun logMeal(userKey: String, title: String, kcal: Double = 300.0, at: java.time.LocalDateTime? = null): String = synchronized(db) {
        val u = requireUser(userKey)
        val item = by.alrevex.app.data.network.dto.DiaryItemDto(db.id("i"), title, 200.0, kcal, 10.0, 10.0, 30.0)
        val eatenAt = at?.atZone(db.zone)?.toInstant()?.truncatedTo(java.time.temporal.ChronoUnit.MILLIS) ?: db.now()
        val e = Entry(db.id("e"), db.id("c"), u.id, eatenAt, db.today(u), "LUNCH", "TEXT", null, title, false, null, "HIGH", listOf(item))
        u.entries[e.id] = e
        settlePoints(db, u)
        e.id
    }

    /** The stamps on the entry [entryId] of [owner]: kind by the stamping user's key. */
    fun stamps(owner: String, entryId: String): Map<String, String> = synchronized(db) {
        requireUser(owner).entries.getValue(entryId).stamps.mapKeys { db.user(it.key)?.key ?: it.key }
    }

    /** A family made earlier by [owner] on their own phone, with [members] joined; returns its invite code. */
    fun family(owner: String, name: String, vararg members: String): String = synchronized(db) {
        val o = requireUser(owner)
        val family = Family(db.id("fam"), name, db.code(6), o.id)
        (listOf(o) + members.map(::requireUser)).forEach { family.members += it.id; it.familyId = family.id }
        db.families[family.id] = family
        family.inviteCode
    }

    /** The user's family as the backend holds it: name, invite code and member keys (owner first), or null. */
    fun familyOf(userKey: String): Triple<String, String, List<String>>? = synchronized(db) {
        db.familyOf(requireUser(userKey))?.let { f ->
            Triple(f.name, f.inviteCode, listOf(f.ownerId).plus(f.members - f.ownerId).mapNotNull { db.user(it)?.key })
        }
    }

    /** The family's shopping list: text to ticked. */
    fun shopping(userKey: String): List<Pair<String, Boolean>> = synchronized(db) {
        db.familyOf(requireUser(userKey))?.shopping?.map { it.text to it.checked }.orEmpty()
    }

    /** The user's stored settings (the app's notebook settings JSON). */
    fun settings(userKey: String) = synchronized(db) { requireUser(userKey).settings }

    /** The norm the user set by hand, or null when the calculated one applies. */
    fun manualTargets(userKey: String) = synchronized(db) { requireUser(userKey).manualTargets }

    /** The allergies and intolerances the user keeps (the "never" and "bad" stop lists). */
    fun stopList(userKey: String): Pair<List<String>, List<String>> = synchronized(db) {
        requireUser(userKey).let { it.allergies to it.intolerances }
    }

    fun bookmarkColor(userKey: String): Int = synchronized(db) { requireUser(userKey).bookmarkColor }

    /** A preset the user kept earlier: one item of [kcal] kcal. */
    fun addPreset(userKey: String, title: String, kcal: Double = 250.0) = synchronized(db) {
        val p = Preset(db.id("p"), title, listOf(by.alrevex.app.data.network.dto.PresetItemDto(title, 150.0, kcal, 8.0, 6.0, 30.0)))
        requireUser(userKey).presets[p.id] = p
    }

    fun presets(userKey: String): List<String> = synchronized(db) { requireUser(userKey).presets.values.map { it.title } }

    /** The titles of the user's entries of today. */
    fun mealsToday(userKey: String): List<String> = synchronized(db) {
        requireUser(userKey).let { u -> db.entriesOn(u, db.today(u)).map { it.title } }
    }

    fun premiumUntil(userKey: String): java.time.Instant? = synchronized(db) { requireUser(userKey).premiumUntil }

    // -- notebook jobs --

    /** A meal the user logged [daysAgo] days back on another phone: [grams] of a food from the AI table; returns the entry id. */
    fun addMeal(userKey: String, food: String, grams: Double, daysAgo: Long = 0): String = synchronized(db) {
        val u = requireUser(userKey)
        val f = foodIn(food.lowercase()) ?: error("no food $food in the table")
        val k = grams / 100.0
        val item = by.alrevex.app.data.network.dto.DiaryItemDto(db.id("i"), f.name, grams, r1(f.kcal * k), r1(f.protein * k), r1(f.fat * k), r1(f.carbs * k))
        val at = if (daysAgo == 0L) db.now() else db.today(u).minusDays(daysAgo).atTime(13, 0).atZone(db.zone).toInstant()
        val e = Entry(db.id("e"), java.util.UUID.randomUUID().toString(), u.id, at, db.today(u).minusDays(daysAgo), null, "TEXT", null, null, false, null, "HIGH", listOf(item))
            .also { u.entries[it.id] = it }
        e.id
    }

    /** The grams of the entry's items and its label version. */
    fun entryGramsAndVersion(userKey: String, entryId: String): Pair<List<Double?>, Int> = synchronized(db) {
        requireUser(userKey).entries.getValue(entryId).let { e -> e.items.map { it.grams } to e.labelVersion }
    }

    /** The entry was changed elsewhere (another phone or the bot): its label version moves on. */
    fun editElsewhere(userKey: String, entryId: String) = synchronized(db) { requireUser(userKey).entries.getValue(entryId).labelVersion++ }

    fun displayName(userKey: String): String? = synchronized(db) { requireUser(userKey).displayName }

    /** Whether today's tip was torn off. */
    fun tipTornToday(userKey: String): Boolean = synchronized(db) { requireUser(userKey).let { u -> u.tips[db.today(u)]?.torn == true } }

    private fun requireUser(key: String) = db.userByKey(key) ?: error("no user signed in with sub=$key")

    // ---- HTTP -----------------------------------------------------------------------------

    private fun handle(ex: HttpExchange) {
        try {
            val reply = try {
                outageRetryAfterSeconds?.let { fail(503, "SERVICE_UNAVAILABLE", "Сервер перегружен", retryAfter = it) }
                val path = ex.requestURI.rawPath.trim('/').split('/').filter { it.isNotEmpty() }.map(::decode)
                val body = ex.requestBody.readBytes()
                synchronized(db) {
                    val (route, params) = router.find(ex.requestMethod.uppercase(), path)
                    val call = Call(ex.requestMethod.uppercase(), params, parseQuery(ex.requestURI.rawQuery), body)
                    if (route.auth) call.user = authenticate(ex.requestHeaders.getFirst("Authorization"))
                    route.handler(call)
                }
            } catch (e: ApiError) {
                if (e.retryAfter != null) ex.responseHeaders.add("Retry-After", e.retryAfter.toString())
                if (e.status == 401) ex.responseHeaders.add("WWW-Authenticate", "Bearer")
                val problem = e.extra(ProblemDto(reason = e.reason, detail = e.detail, status = e.status, title = e.reason, retryAfterSeconds = e.retryAfter))
                JsonReply(e.status, wire.encodeToJsonElement(ProblemDto.serializer(), problem))
            }
            write(ex, reply)
        } catch (e: Exception) {
            System.err.println("backend stand-in: ${ex.requestMethod} ${ex.requestURI}: $e")
            val body = wire.encodeToJsonElement(ProblemDto.serializer(), ProblemDto(reason = "INTERNAL", detail = e.toString(), status = 500, errorId = db.code(8)))
            runCatching { write(ex, JsonReply(500, body)) }
        } finally {
            ex.close()
        }
    }

    private fun authenticate(header: String?): User {
        val token = header?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: fail(401, "UNAUTHORIZED", "Нужен токен")
        val access = db.access[token] ?: fail(401, "INVALID_TOKEN", "Токен не найден")
        if (!access.expiresAt.isAfter(db.now())) fail(401, "TOKEN_EXPIRED", "Срок токена истёк")
        return db.user(access.userId) ?: fail(401, "INVALID_TOKEN", "Пользователь удалён")
    }

    private fun write(ex: HttpExchange, reply: Reply) {
        when (reply) {
            is EmptyReply -> ex.sendResponseHeaders(reply.status, -1)
            is JsonReply -> send(ex, reply.status, "application/json; charset=utf-8", wire.encodeToString(kotlinx.serialization.json.JsonElement.serializer(), reply.body).toByteArray())
            is BytesReply -> send(ex, 200, reply.type, reply.bytes)
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}

/** Runs the stand-in on args[0] (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val server = BackendStandIn().start(port)
    println("Backend stand-in listening on ${server.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
