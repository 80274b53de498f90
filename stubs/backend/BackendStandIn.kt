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
            val id = db.code(8)
            val body = wire.encodeToString(ProblemDto.serializer(), ProblemDto(reason = "INTERNAL", detail = e.toString(), status = 500, errorId = id))
            runCatching { write(ex, JsonReply(500, wire.parseToJsonElement(body))) }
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
