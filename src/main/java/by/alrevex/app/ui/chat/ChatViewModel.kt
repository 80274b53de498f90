/*
 * The view model keeps a single ChatUiState flow for the chat screen. It loads history
 * cache-first, sends questions as optimistic bubbles and resends failed ones. It also clears the
 * chat and applies or rejects actions the assistant suggests. Every change goes through
 * _uiState.update, so each transition copies the whole state. A question send goes through
 * dispatch, whose coroutine ends in onAnswer or onFailure, matched to the bubble by its local id.
 * Action taps go through actOn, which tracks busy ids; for applied actions it resets caches and
 * broadcasts the changed areas, and its one-shot message stays set until consumeMessage clears it.
 */
package by.alrevex.app.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.notebook.DataChangeBus
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.cache.Freshness
import by.alrevex.app.domain.chat.ChatAnswer
import by.alrevex.app.domain.chat.ChatAuthor
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatHistory
import by.alrevex.app.domain.chat.ChatMessage
import by.alrevex.app.domain.chat.ChatRepository
import by.alrevex.app.domain.chat.ChatResult
import by.alrevex.app.domain.notebook.ActionStatus
import by.alrevex.app.domain.notebook.ConsultantAction
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val cache: ResponseCache,
    private val notebook: NotebookRepository,
    private val settings: SettingsRepository,
    private val changes: DataChangeBus,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    /**
     * Source of "local-N" ids for both user bubbles and assistant replies, so no two local ids
     * made by this instance repeat.
     */
    private var localIdCounter = 0L

    init {
        load()
    }

    /**
     * Cached history goes on screen first; the network is asked only when there is no cache or the
     * cache is older than the chat freshness window.
     */
    fun load() {
        viewModelScope.launch {
            val cached = chatRepository.cachedHistory()
            if (cached != null) {
                applyHistory(cached.value)
                // Свежий кэш (до 30 минут) — сеть не трогаем.
                if (cached.isFresh(Freshness.CHAT)) return@launch
            } else {
                // Без кэша — спиннер; с кэшем обновление идёт фоном.
                _uiState.update { it.copy(loading = true, error = null) }
            }
            // Runs both with no cache, after the spinner is set, and with a stale cache, as a
            // background refresh.
            val fresh = chatRepository.history()
            when (fresh) {
                is ChatResult.Success -> if (!_uiState.value.sending) {
                    applyHistory(fresh.value)
                } else _uiState.update { it.copy(loading = false) } // a question went out meanwhile: show it, not the spinner
                is ChatResult.Failure -> _uiState.update { state ->
                    if (cached != null) {
                        state.copy(loading = false)
                    } else {
                        state.copy(loading = false, error = fresh.error)
                    }
                }
            }
        }
    }

    /**
     * Longer input is cut, not rejected: pasting 1200 characters keeps the first 1000.
     */
    fun setDraft(value: String) = _uiState.update { it.copy(draft = value.take(MAX_QUESTION_LENGTH)) }

    fun send() {
        val state = _uiState.value
        if (!state.canSend) return
        // The trimmed draft is what gets sent, so surrounding whitespace never reaches the
        // repository.
        dispatch(question = state.draft.trim(), replacing = null)
    }

    /** Повторная отправка того же пузыря на месте неудачного. */
    fun retry(messageId: String) {
        val state = _uiState.value
        val message = state.messages.firstOrNull { it.id == messageId } ?: return
        // Only a failed bubble can be resent. Taps on a pending or sent bubble do nothing, as do
        // taps while another question is in flight or the chat is closed.
        if (!message.failed || state.sending || !state.available) return
        // The failed bubble's own text and id are reused, so the resend replaces it in place
        // instead of appending a copy.
        dispatch(question = message.text, replacing = messageId)
    }

    private fun dispatch(question: String, replacing: String?) {
        // Оптимистичный пузырь сразу, до ответа модели.
        val localId = replacing ?: "local-${localIdCounter++}"
        val optimistic = ChatMessage(
            id = localId,
            author = ChatAuthor.USER,
            text = question,
            sentAt = Instant.now(),
            pending = true,
        )
        _uiState.update { state ->
            val messages = if (replacing != null) {
                // Replacement is by id, so the bubble keeps its position in the list.
                state.messages.map { if (it.id == replacing) optimistic else it }
            } else {
                state.messages + optimistic
            }
            state.copy(
                messages = messages,
                draft = if (replacing != null) state.draft else "",
                sending = true,
                error = null,
            )
        }
        // The request starts only after the state already shows the pending bubble; the result is
        // routed back by localId.
        viewModelScope.launch {
            when (val result = chatRepository.ask(question)) {
                is ChatResult.Success -> onAnswer(localId, result.value)
                is ChatResult.Failure -> onFailure(localId, result.error)
            }
        }
    }

    private fun onAnswer(localId: String, answer: ChatAnswer) {
        _uiState.update { state ->
            val sent = state.messages.map { if (it.id == localId) it.copy(pending = false, failed = false) else it }
            val reply = ChatMessage(
                id = "local-${localIdCounter++}",
                author = ChatAuthor.ASSISTANT,
                text = answer.text,
                sentAt = Instant.now(),
                cards = answer.cards,
                actions = answer.actions,
            )
            state.copy(
                messages = sent + reply,
                sending = false,
                remainingToday = answer.remainingToday,
                error = null,
            )
        }
    }

    private fun onFailure(localId: String, error: ChatError) {
        _uiState.update { state ->
            val marked = state.messages.map { message ->
                if (message.id == localId) message.copy(pending = false, failed = true) else message
            }
            // The bubble keeps its text and becomes failed, which is the only state retry accepts.
            state.copy(
                messages = marked,
                sending = false,
                // PremiumRequired закрывает чат; TooMany обнуляет остаток на сегодня.
                available = if (error is ChatError.PremiumRequired) false else state.available,
                remainingToday = if (error is ChatError.TooMany) 0 else state.remainingToday,
                error = error,
            )
        }
    }

    fun requestClear() = _uiState.update { it.copy(confirmClear = true) }

    fun dismissClear() = _uiState.update { it.copy(confirmClear = false) }

    /**
     * The dialog closes before the request; on failure the messages stay and only the error is
     * set.
     */
    fun confirmClear() {
        _uiState.update { it.copy(confirmClear = false) }
        viewModelScope.launch {
            when (val result = chatRepository.clear()) {
                is ChatResult.Success -> _uiState.update { it.copy(messages = emptyList(), error = null) }
                is ChatResult.Failure -> _uiState.update { it.copy(error = result.error) }
            }
        }
    }

    fun dismissError() = _uiState.update { it.copy(error = null) }

    /** Принять предложенное ассистентом действие. */
    fun applyAction(actionId: String) = actOn(actionId) { chatRepository.applyAction(actionId) }

    fun rejectAction(actionId: String) = actOn(actionId) { chatRepository.rejectAction(actionId) }

    private fun actOn(actionId: String, call: suspend () -> ChatResult<ConsultantAction>) {
        // Repeat taps on the same action are ignored while its call is in flight; different
        // actions can run at the same time.
        if (actionId in _uiState.value.busyActions) return
        _uiState.update { it.copy(busyActions = it.busyActions + actionId) }
        viewModelScope.launch {
            val result = call()
            // The busy mark is removed before the result is handled, on success and failure alike.
            _uiState.update { it.copy(busyActions = it.busyActions - actionId) }
            when (result) {
                is ChatResult.Success -> {
                    val action = result.value
                    replaceAction(action)
                    // Only APPLIED triggers cache resets and the broadcast; FAILED and EXPIRED
                    // show the server's text or a fallback.
                    if (action.status == ActionStatus.APPLIED) {
                        onApplied(action)
                    }
                    // Серверная причина неудачи показывается сообщением.
                    if (action.status == ActionStatus.FAILED || action.status == ActionStatus.EXPIRED) {
                        _uiState.update { it.copy(message = action.resultText ?: "Не получилось") }
                    }
                }
                is ChatResult.Failure -> _uiState.update { it.copy(message = actionErrorText(result.error)) }
            }
        }
    }

    /** Подменяет действие в сообщениях его актуальным состоянием с сервера. */
    private fun replaceAction(action: ConsultantAction) {
        _uiState.update { state ->
            val messages = state.messages.map { message ->
                if (action.id in message.actions) {
                    message.copy(
                        actions = message.actions + (action.id to action),
                    )
                } else {
                    message
                }
            }
            state.copy(messages = messages)
        }
    }

    /** Сбрасывает кэши затронутых действием областей и оповещает экраны; пустой список — затронуто всё. */
    private suspend fun onApplied(action: ConsultantAction) {
        val areas = action.changes
        // Areas are matched as plain strings; the diary cache is reset for both "diary" and
        // "stats".
        if (areas.isEmpty() || "diary" in areas || "stats" in areas) cache.diaryChanged(null)
        if (areas.isEmpty() || "profile" in areas || "targets" in areas) {
            // Вслед за профилем помечаем устаревшим и дневник.
            notebook.profileChanged()
            cache.diaryChanged(null)
        }
        if (areas.isEmpty() || "presets" in areas) notebook.presetsChanged()
        if (areas.isEmpty() || "preferences" in areas) notebook.preferencesChanged()
        if (areas.isEmpty() || "shopping" in areas) cache.markStale("fridge")
        // runCatching swallows a failed settings pull so that the broadcast and the confirmation
        // message still happen.
        if (areas.isEmpty() || "settings" in areas) runCatching { settings.pull() }
        changes.emit(
            areas.ifEmpty { setOf("diary", "profile", "targets", "presets", "preferences", "shopping", "settings") },
        )
        _uiState.update { it.copy(message = action.resultText ?: "Готово") }
    }

    /** Текст ошибки после нажатия на кнопку действия. */
    private fun actionErrorText(error: ChatError): String = when (error) {
        ChatError.Network -> "Нет связи — попробуй ещё раз"
        ChatError.Unauthorized -> "Сессия истекла. Войди заново"
        ChatError.PremiumRequired -> "Нужна подписка"
        is ChatError.TooMany -> "Слишком часто — подожди немного"
        is ChatError.Server -> when (error.code) {
            // 404 and 409 are both read as a suggestion the server no longer accepts.
            404, 409 -> "Это предложение уже не актуально"
            else -> "Не получилось"
        }
    }

    fun consumeMessage() = _uiState.update { it.copy(message = null) }

    /**
     * Replaces the message list wholesale and clears loading and error together.
     */
    private fun applyHistory(history: ChatHistory) {
        _uiState.update {
            it.copy(
                loading = false,
                messages = history.messages,
                available = history.available,
                remainingToday = history.remainingToday,
                dailyLimit = history.dailyLimit,
                error = null,
            )
        }
    }

    private companion object {
        /**
         * Cap applied by setDraft to every draft update.
         */
        const val MAX_QUESTION_LENGTH = 1000
    }
}
