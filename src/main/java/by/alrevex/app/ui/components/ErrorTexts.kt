package by.alrevex.app.ui.components

import by.alrevex.app.data.network.NetworkState

/**
 * Error copy that names the actual cause: 502/503/504 mean the server is temporarily
 * unavailable, other 5xx codes are a server-side failure.
 */
fun serverErrorText(code: Int): String =
    when (code) {
        // These codes must stay above the 500..599 range, because `when` takes the first matching
        // branch.
        502, 503, 504 -> "Сервер временно недоступен. Попробуй через минуту"
        in 500..599 -> "Сбой на сервере. Попробуй позже"
        else -> "Ошибка сервера ($code)"
    }

/** Connection failure (no HTTP code). */
fun networkErrorText(): String = if (NetworkState.online) "Сервер не отвечает. Попробуй через минуту"
else "Нет интернета. Проверь подключение"
