/*
 * Holds the Telegram link screen's state in one StateFlow and turns the screen's two actions into
 * repository calls on viewModelScope. link sends the trimmed code to TelegramLinkRepository; on
 * success it tells SessionRepository before flagging linked. skip records the dismissal with
 * SessionRepository before flagging dismissed. In both cases the screen reacts only after the
 * session has been updated. The LinkFailure.text extension maps each failure reason to the message
 * the screen shows.
 */
package by.alrevex.app.ui.telegram

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.telegram.LinkFailure
import by.alrevex.app.domain.telegram.TelegramLinkRepository
import by.alrevex.app.domain.telegram.TelegramLinkResult
import by.alrevex.app.ui.components.networkErrorText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [failure] is the last attempt's reason; [linked] and [dismissed] are set once the session knows. */
data class TelegramLinkUiState(
    val busy: Boolean = false,
    val failure: LinkFailure? = null,
    val linked: Boolean = false,
    val dismissed: Boolean = false,
)

/** Redeems the code from the Telegram bot and marks the session linked, or the prompt dismissed. */
@HiltViewModel
class TelegramLinkViewModel @Inject constructor(
    private val telegramLinkRepository: TelegramLinkRepository,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TelegramLinkUiState())
    val state: StateFlow<TelegramLinkUiState> = _state.asStateFlow()

    fun link(code: String) {
        // busy is set synchronously on the next line, before the coroutine starts, so a second
        // call on the main thread returns here while a request is in flight.
        if (_state.value.busy) return
        // Clearing failure hides the previous error while the new attempt runs.
        _state.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // Trimming drops spaces and line breaks around a pasted code before it is sent.
            when (val result = telegramLinkRepository.link(code.trim())) {
                TelegramLinkResult.Success -> {
                    // onTelegramLinked completes before linked is set, so the confirmation appears
                    // only once the session knows about the link.
                    sessionRepository.onTelegramLinked()
                    // busy is reset in both branches, which lets the button work again after a
                    // failure.
                    _state.update { it.copy(busy = false, linked = true) }
                }
                is TelegramLinkResult.Failure -> _state.update { it.copy(busy = false, failure = result.reason) }
            }
        }
    }

    fun skip() {
        viewModelScope.launch {
            sessionRepository.onTelegramPromptDismissed()
            _state.update { it.copy(dismissed = true) }
        }
    }
}

/** The text shown for each reason a link attempt failed. */
fun LinkFailure.text(): String = when (this) {
    LinkFailure.INVALID_CODE -> "Код не подошёл. Возьми свежий код у бота и введи его ещё раз"
    LinkFailure.TOO_MANY_ATTEMPTS -> "Слишком много попыток. Подожди немного и попробуй снова"
    LinkFailure.ACCOUNTS_CONFLICT -> "К этому аккаунту уже привязан другой Telegram"
    LinkFailure.ALREADY_LINKED_TO_OTHER -> "Этот Telegram уже привязан к другому аккаунту"
    LinkFailure.UNAUTHORIZED -> "Сессия истекла. Войди заново"
    // This reason alone takes its text from networkErrorText instead of a fixed string.
    LinkFailure.NO_CONNECTION -> networkErrorText()
    LinkFailure.SERVER -> "Сбой на сервере. Попробуй позже"
    LinkFailure.UNKNOWN -> "Не получилось привязать. Попробуй ещё раз"
}
