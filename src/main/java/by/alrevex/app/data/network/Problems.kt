package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.ProblemDto
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Decodes the problem document a non-2xx response carries, or null when
 * there is none to decode (absent / not a valid problem document).
 */
fun Response<*>.problem(json: Json): ProblemDto? {
    // Reading the error body can throw; runCatching turns that into null.
    val body = runCatching { errorBody()?.string() }.getOrNull()
    if (body.isNullOrBlank()) return null
    // Malformed JSON or a body that is not a problem document also yields null instead of
    // throwing.
    return runCatching { json.decodeFromString(ProblemDto.serializer(), body) }.getOrNull()
}

/** 503/504: the server is temporarily unavailable. */
fun Response<*>.isTemporarilyUnavailable(): Boolean {
    val code = code()
    return code == 503 || code == 504
}
