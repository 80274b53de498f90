// Stand-in of the app's backend for runs and tests on this machine: routing, JSON and error helpers.
package stubs.backend

import by.alrevex.app.data.network.dto.ProblemDto
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/** JSON keys are the DTO property names; defaults are sent, nulls left out, unknown keys ignored. */
internal val wire = Json {
    encodeDefaults = true
    explicitNulls = false
    ignoreUnknownKeys = true
}

/** A 4xx/5xx answer with a [ProblemDto] body; [extra] fills the optional problem fields. */
internal class ApiError(
    val status: Int,
    val reason: String?,
    val detail: String? = null,
    val retryAfter: Long? = null,
    val extra: (ProblemDto) -> ProblemDto = { it },
) : RuntimeException("$status $reason ${detail.orEmpty()}")

internal fun fail(
    status: Int,
    reason: String?,
    detail: String? = null,
    retryAfter: Long? = null,
    extra: (ProblemDto) -> ProblemDto = { it },
): Nothing = throw ApiError(status, reason, detail, retryAfter, extra)

internal sealed interface Reply
internal class JsonReply(val status: Int, val body: JsonElement) : Reply
internal class EmptyReply(val status: Int = 204) : Reply
internal class BytesReply(val type: String, val bytes: ByteArray) : Reply

internal inline fun <reified T> ok(value: T, status: Int = 200): Reply =
    JsonReply(status, wire.encodeToJsonElement(serializer<T>(), value))

internal fun noContent(): Reply = EmptyReply()

/** One request as the handlers see it. [user] is set for routes that need a Bearer token. */
internal class Call(
    val method: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val raw: ByteArray,
) {
    var user: User? = null
    val me: User get() = user ?: fail(401, "UNAUTHORIZED")

    fun path(name: String): String = params.getValue(name)
    fun query(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }

    inline fun <reified T> body(): T = try {
        wire.decodeFromString(serializer<T>(), raw.decodeToString())
    } catch (e: SerializationException) {
        fail(400, "INVALID_BODY", e.message?.lineSequence()?.firstOrNull()?.take(200))
    } catch (e: IllegalArgumentException) {
        fail(400, "INVALID_BODY", e.message?.take(200))
    }
}

internal class Route(val method: String, val segments: List<String>, val auth: Boolean, val handler: Call.() -> Reply) {
    val literals = segments.count { !it.startsWith("{") }

    fun bind(path: List<String>): Map<String, String>? {
        if (path.size != segments.size) return null
        val out = HashMap<String, String>()
        for (i in segments.indices) {
            val s = segments[i]
            if (s.startsWith("{")) out[s.trim('{', '}')] = path[i] else if (s != path[i]) return null
        }
        return out
    }
}

internal class Router {
    private val routes = mutableListOf<Route>()

    fun route(method: String, path: String, auth: Boolean, handler: Call.() -> Reply) {
        routes += Route(method, path.trim('/').split('/'), auth, handler)
    }

    fun get(path: String, auth: Boolean = true, h: Call.() -> Reply) = route("GET", path, auth, h)
    fun post(path: String, auth: Boolean = true, h: Call.() -> Reply) = route("POST", path, auth, h)
    fun put(path: String, auth: Boolean = true, h: Call.() -> Reply) = route("PUT", path, auth, h)
    fun patch(path: String, auth: Boolean = true, h: Call.() -> Reply) = route("PATCH", path, auth, h)
    fun delete(path: String, auth: Boolean = true, h: Call.() -> Reply) = route("DELETE", path, auth, h)

    /** The route with the most literal segments wins, so `friends/blocked` beats `friends/{id}`. */
    fun find(method: String, path: List<String>): Pair<Route, Map<String, String>> {
        val matching = routes.mapNotNull { r -> r.bind(path)?.let { r to it } }
        if (matching.isEmpty()) fail(404, "NOT_FOUND", "Нет такого адреса")
        return matching.filter { it.first.method == method }.maxByOrNull { it.first.literals }
            ?: fail(405, "METHOD_NOT_ALLOWED")
    }
}

/** Query string → map (the last value of a repeated name wins). */
internal fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
        val k = pair.substringBefore('=')
        val v = pair.substringAfter('=', "")
        decode(k) to decode(v)
    }

internal fun decode(s: String): String = java.net.URLDecoder.decode(s, Charsets.UTF_8)
