package by.alrevex.app.data.notebook

import by.alrevex.app.data.network.NetworkState
import by.alrevex.app.data.network.dto.ProblemDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.notebook.Outcome
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import retrofit2.Response

/** Маппит ответ сервера Retrofit'а в [Outcome]. [map] — уже DTO→модель. */
suspend fun <D, T> apiCall(json: Json, call: suspend () -> Response<D>, map: suspend (D) -> T): Outcome<T> {
    val response = try {
        call()
    } catch (e: IOException) {
        // Transport failures are tagged NETWORK rather than with a server reason.
        return Outcome.Fail(networkText(), reason = "NETWORK")
    } catch (e: SerializationException) {
        return Outcome.Fail("Не удалось разобрать ответ сервера")
    }

    if (!response.isSuccessful) return failure(json, response)
    // A successful response with no body, e.g. 204, becomes a failure with that code, and map is
    // not called.
    val body = response.body() ?: return Outcome.Fail("Пустой ответ сервера", code = response.code())
    return Outcome.Ok(map(body))
}

/** Вызов, ответ на который тела не несёт. */
suspend fun apiUnit(json: Json, call: suspend () -> Response<Unit>): Outcome<Unit> {
    val response = try {
        call()
    } catch (e: IOException) {
        return Outcome.Fail(networkText(), reason = "NETWORK")
    }
    return if (response.isSuccessful) Outcome.Ok(Unit) else failure(json, response)
}

/** Для 4xx текст ошибки берём из [ProblemDto.detail], иначе — по коду ответа. */
private fun failure(json: Json, response: Response<*>): Outcome.Fail {
    val code = response.code()
    val problem = response.problem(json)
    // The server reason is passed on only for 4xx; other failures carry a null reason.
    val reason = problem?.reason?.takeIf { code in 400..499 }
    val detail = problem?.detail
    // Order matters: 401 and 402 always get fixed text, even over the server's detail; the 404 and
    // 429 texts apply only when detail is blank.
    val message = when {
        code == 401 -> "Сессия истекла. Войди заново"
        code == 402 -> "Это доступно с премиумом"
        code in 400..499 && !detail.isNullOrBlank() -> detail
        code == 404 -> "Не найдено"
        code == 429 -> "Слишком часто. Попробуй чуть позже"
        code == 503 || code == 504 -> "Сервер сейчас недоступен"
        else -> "Сервер ответил ошибкой $code"
    }
    return Outcome.Fail(message, code = code, reason = reason)
}

/** Текст ошибки сети зависит от того, есть ли вообще интернет. */
private fun networkText(): String =
    if (NetworkState.online) "Сервер не отвечает. Попробуй позже" else "Нет связи"
