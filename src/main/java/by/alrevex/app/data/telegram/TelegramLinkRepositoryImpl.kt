/*
 * Sends the user's link code through TelegramApi and reduces the outcome to a TelegramLinkResult.
 * A 2xx response becomes Success. Any other status goes to classify, which reads the status code
 * and, only for 409, the reason from the parsed error body, to pick a LinkFailure. An IOException
 * is reported as NO_CONNECTION and a SerializationException as UNKNOWN.
 */
package by.alrevex.app.data.telegram

import android.util.Log
import by.alrevex.app.data.network.TelegramApi
import by.alrevex.app.data.network.dto.LinkAccountRequestDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.telegram.LinkFailure
import by.alrevex.app.domain.telegram.TelegramLinkRepository
import by.alrevex.app.domain.telegram.TelegramLinkResult
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Репозиторий привязки Telegram. Различение исходов основано на HTTP-статусе и, при необходимости,
 * на `reason` из тела ошибки (`TELEGRAM_ALREADY_LINKED` для 409).
 *
 * `400`, `404`, `410` — [LinkFailure.INVALID_CODE]; `429` лимит; `401` не авторизован;
 * `409` привязан к другому аккаунту либо конфликт аккаунтов. 5xx — [LinkFailure.SERVER],
 * всё прочее — [LinkFailure.UNKNOWN].
 */
@Singleton
class TelegramLinkRepositoryImpl @Inject constructor(
    private val telegramApi: TelegramApi,
    private val json: Json,
) : TelegramLinkRepository {

    override suspend fun link(code: String): TelegramLinkResult = try {
        // An error status arrives as a non-successful Response rather than as an exception, so the
        // catches below only see transport and parsing failures.
        val response = telegramApi.link(LinkAccountRequestDto(code))
        if (response.isSuccessful) {
            val body = response.body()
            // The body is only logged, so a successful response with a null body still counts as
            // Success.
            Log.i(TAG, "Привязка успешна: ${body?.outcome}")
            TelegramLinkResult.Success
        } else {
            TelegramLinkResult.Failure(classify(response))
        }
    } catch (e: IOException) {
        Log.w(TAG, "Сеть недоступна: ${e.message}")
        TelegramLinkResult.Failure(LinkFailure.NO_CONNECTION)
    } catch (e: SerializationException) {
        Log.e(TAG, "Не разобрали ответ: ${e.message}")
        TelegramLinkResult.Failure(LinkFailure.UNKNOWN)
    }

    /** Неуспешный ответ → [LinkFailure] по статусу (+ `reason` из тела ошибки для 409). */
    private fun classify(response: Response<*>): LinkFailure {
        // When problem is null, a 409 falls to ACCOUNTS_CONFLICT because the reason comparison
        // fails.
        val problem = response.problem(json)
        val code = response.code()
        Log.w(TAG, "Ошибка $code, reason=${problem?.reason}, detail=${problem?.detail}")
        // Each status maps to exactly one branch: for example, 403 matches none and becomes
        // UNKNOWN, while 503 becomes SERVER.
        return when (code) {
            401 -> LinkFailure.UNAUTHORIZED
            409 -> if (problem?.reason == "TELEGRAM_ALREADY_LINKED") {
                LinkFailure.ALREADY_LINKED_TO_OTHER
            } else {
                LinkFailure.ACCOUNTS_CONFLICT
            }
            429 -> LinkFailure.TOO_MANY_ATTEMPTS
            400, 404, 410 -> LinkFailure.INVALID_CODE
            in 500..599 -> LinkFailure.SERVER
            else -> LinkFailure.UNKNOWN
        }
    }

    private companion object {
        const val TAG = "TelegramLink"
    }
}
