/*
 * Sends recognition and reprint requests to the vision API and turns each outcome into a
 * PrintResult. Both calls follow the same steps. An IOException becomes a network failure, and a
 * non-successful response is classified by status code in failureOf. A missing body counts as a
 * server error carrying the response code. A successful body goes through toResult, which picks a
 * clarifying question, a printed label or a not-food answer.
 */
package by.alrevex.app.data.food

import by.alrevex.app.data.network.VisionApi
import by.alrevex.app.data.network.dto.ReprintItemDto
import by.alrevex.app.data.network.dto.ReprintRequestDto
import by.alrevex.app.data.network.dto.VisionResponseDto
import by.alrevex.app.data.network.problem
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.food.Confidence
import by.alrevex.app.domain.food.PrintRequest
import by.alrevex.app.domain.food.PrintResult
import by.alrevex.app.domain.food.PrintedLabel
import by.alrevex.app.domain.food.RecognitionError
import by.alrevex.app.domain.food.RecognitionRepository
import by.alrevex.app.domain.food.RecognizedItem
import by.alrevex.app.domain.food.ReprintRequest
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Response

@Singleton
class RecognitionRepositoryImpl @Inject constructor(
    private val api: VisionApi,
    private val json: Json,
) : RecognitionRepository {

    /**
     * IO and HTTP failures come back as PrintResult.Failed rather than as exceptions. Exceptions
     * other than IOException are not caught here and propagate to the caller.
     */
    override suspend fun print(request: PrintRequest): PrintResult {
        val response = try {
            api.recognize(request.toDto())
        } catch (e: IOException) {
            return PrintResult.Failed(RecognitionError.Network)
        }
        if (!response.isSuccessful) return PrintResult.Failed(failureOf(response))
        val dto = response.body() ?: return PrintResult.Failed(RecognitionError.Server(response.code()))
        return dto.toResult(request)
    }

    /**
     * The request is clipped before sending. The dish is cut to 60 characters and sent as null if
     * blank. At most 8 items are kept, with names cut to 80 characters. The comment is trimmed,
     * then cut to 200 characters.
     */
    override suspend fun reprint(request: ReprintRequest): PrintResult {
        val response = try {
            api.reprint(
                ReprintRequestDto(
                    request.dish.take(60).takeIf { it.isNotBlank() },
                    request.items.take(8).map { item ->
                        ReprintItemDto(
                            item.name.take(80),
                            item.grams,
                            item.macros.caloriesKcal,
                            item.macros.proteinG,
                            item.macros.fatG,
                            item.macros.carbsG,
                        )
                    },
                    request.comment.trim().take(200),
                ),
            )
        } catch (e: IOException) {
            return PrintResult.Failed(RecognitionError.Network)
        }
        if (!response.isSuccessful) return PrintResult.Failed(failureOf(response))
        val dto = response.body() ?: return PrintResult.Failed(RecognitionError.Server(response.code()))
        // Метка сохраняет исходный канал ввода, а не канал самой перепечатки.
        return dto.toResult(PrintRequest(text = request.comment), request.inputSource)
    }

    /**
     * Any status not listed here, including other 5xx codes, becomes Server with that code.
     */
    private fun failureOf(response: Response<*>): RecognitionError = when (response.code()) {
        429 -> {
            val retryAfter = response.headers()["Retry-After"]?.toIntOrNull()
            // Example: a Retry-After of 3600 exceeds 600 and reads as DailyLimit, while 30 gives
            // RateLimited(30). A missing or non-integer header gives RateLimited(null).
            if (retryAfter != null && retryAfter > DAILY_LIMIT_THRESHOLD_SECONDS) {
                RecognitionError.DailyLimit
            } else {
                RecognitionError.RateLimited(retryAfter)
            }
        }
        503, 504 -> RecognitionError.AiUnavailable
        // The detail from the parsed error body becomes the rejection reason and may be null.
        400 -> RecognitionError.Rejected(response.problem(json)?.detail)
        401 -> RecognitionError.Unauthorized
        402 -> RecognitionError.PremiumRequired
        else -> RecognitionError.Server(response.code())
    }

    private companion object {
        // Retry-After длиннее этого порога (в секундах) означает исчерпанный дневной лимит.
        const val DAILY_LIMIT_THRESHOLD_SECONDS = 600
    }
}

/**
 * Разбирает ответ сервиса в доменный [PrintResult].
 *
 * Порядок веток важен: `clarifyingQuestion` проверяется раньше `recognized`, а всё, что не
 * распознано как еда, сводится к одному состоянию [PrintResult.NotFood].
 *
 * [inputSource] — канал ввода, уходящий в [PrintResult.Printed]. По умолчанию берётся из
 * самого [request], но вызывающий может передать исходный канал явно.
 */
internal fun VisionResponseDto.toResult(
    request: PrintRequest,
    inputSource: String = request.inputSource,
): PrintResult = when {
    clarifyingQuestion != null -> PrintResult.Clarify(
        question = clarifyingQuestion.question,
        options = clarifyingQuestion.options,
    )

    // Only a recognized response with at least one item is printed. A recognized response with no
    // items falls through to NotFood. Mass example without massGrams: items of 120 g and 80 g give
    // 200, but if either item lacks grams the mass stays null.
    recognized && items.isNotEmpty() -> PrintResult.Printed(
        label = PrintedLabel(
            dish = dish?.takeIf { it.isNotBlank() } ?: items.first().name,
            // Без massGrams от сервиса масса — сумма граммов позиций, но только если они
            // известны у всех позиций.
            massGrams = massGrams ?: items.mapNotNull { it.grams }
                .takeIf { it.size == items.size }?.sum(),
            massApprox = massApprox,
            note = note?.takeIf { it.isNotBlank() },
            confidence = Confidence.fromServer(confidence),
            items = items.map {
                // Item macros are taken as the service reports them. The totals below come
                // separately from the response and are not summed from these items.
                RecognizedItem(
                    name = it.name,
                    grams = it.grams,
                    macros = Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG),
                    confidence = Confidence.fromServer(it.confidence),
                )
            },
            totals = Macros(totals.caloriesKcal, totals.proteinG, totals.fatG, totals.carbsG),
            inputSource = inputSource,
        ),
    )

    else -> PrintResult.NotFood(
        comment = comment?.takeIf { it.isNotBlank() }
            ?: if (request.photo != null) {
                "Не вижу тут еды. Опиши словами?"
            } else {
                "Не понял, что за еда. Скажи, что и сколько."
            },
    )
}
