package by.alrevex.app.ui.capture

import by.alrevex.app.data.audio.RecordingException
import by.alrevex.app.domain.food.RecognitionError
import by.alrevex.app.domain.food.RecordingError
import by.alrevex.app.domain.food.SaveEntryError

/** Errors thrown by the audio layer already carry their meaning; anything else counts as a failed recording. */
private fun Throwable.toRecordingError(): RecordingError =
    (this as? RecordingException)?.error ?: RecordingError.Failed

/**
 * Maps a reprint failure to the message shown to the user.
 */
fun reprintErrorText(error: RecognitionError): String = when (error) {
    RecognitionError.Network -> "Нет связи — перепечатать не вышло. Этикетка осталась как была"
    RecognitionError.PremiumRequired -> "Перепечатка входит в премиум"
    // Quota and outage cases both steer the user to editing the numbers by hand, since reprinting
    // cannot help then.
    RecognitionError.DailyLimit -> "Печать на сегодня закончилась. Поправь числа вручную"
    RecognitionError.AiUnavailable -> "Печать временно недоступна. Поправь числа вручную или повтори позже"
    // Same wording as the Unauthorized case in saveErrorText; keep the two in step.
    RecognitionError.Unauthorized -> "Сессия истекла. Войди заново"
    is RecognitionError.RateLimited -> "Слишком часто. Повтори чуть позже"
    is RecognitionError.Rejected -> error.message ?: "Комментарий не принят. Сократи его"
    is RecognitionError.Server -> "Сервер ответил ошибкой ${error.code}"
}

/**
 * A Validation message from the server is shown as is, with a generic prompt when it is null.
 * Server shows its code, e.g. 500 gives "Сервер ответил ошибкой 500".
 */
fun saveErrorText(error: SaveEntryError): String = when (error) {
    SaveEntryError.Network -> "Нет связи. Попробуй ещё раз"
    SaveEntryError.Unauthorized -> "Сессия истекла. Войди заново"
    is SaveEntryError.Validation -> error.message ?: "Сервер не принял этикетку. Проверь числа"
    is SaveEntryError.Server -> "Сервер ответил ошибкой ${error.code}"
}
