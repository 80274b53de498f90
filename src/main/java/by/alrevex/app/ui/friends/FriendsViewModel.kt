package by.alrevex.app.ui.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.cache.Freshness
import by.alrevex.app.domain.friends.FriendReason
import by.alrevex.app.domain.friends.FriendRequestOutcome
import by.alrevex.app.domain.friends.FriendsError
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendsViewModel
    @Inject
    constructor(
        private val repository: FriendsRepository,
    ) : ViewModel() {
        private val _uiState = MutableStateFlow(FriendsUiState())
        val uiState: StateFlow<FriendsUiState> = _uiState.asStateFlow()

        private var loadJob: Job? = null

        init {
            load(initial = true)
        }

        fun load(initial: Boolean = false) {
            loadJob?.cancel()
            loadJob =
                viewModelScope.launch {
                    var shownFromCache = false
                    val cacheFresh =
                        if (initial) {
                            val feed = repository.cachedFeed()
                            val incoming = repository.cachedIncoming()
                            val outgoing = repository.cachedOutgoing()
                            val friends = repository.cachedFriends()
                            if (feed != null) {
                                shownFromCache = true
                                _uiState.update { state ->
                                    state.copy(
                                        feed = feed.value,
                                        incoming = incoming?.value ?: state.incoming,
                                        outgoing = outgoing?.value ?: state.outgoing,
                                        friends = friends?.value ?: state.friends,
                                        loading = false,
                                        error = null,
                                    )
                                }
                                // Кэш считается свежим три минуты.
                                feed.isFresh(Freshness.FRIENDS) &&
                                    incoming?.isFresh(Freshness.FRIENDS) != false &&
                                    outgoing?.isFresh(Freshness.FRIENDS) != false &&
                                    friends?.isFresh(Freshness.FRIENDS) == true
                            } else {
                                _uiState.update { it.copy(loading = true, error = null) }
                                false
                            }
                        } else {
                            _uiState.update { it.copy(refreshing = true, error = null) }
                            false
                        }
                    // Всё из кэша свежее — сеть не трогаем.
                    if (cacheFresh) return@launch
                    val feedDeferred = async { repository.feed() }
                    val incomingDeferred = async { repository.incoming() }
                    val outgoingDeferred = async { repository.outgoing() }
                    val friendsDeferred = async { repository.friends() }
                    val feedResult = feedDeferred.await()
                    val incomingResult = incomingDeferred.await()
                    val outgoingResult = outgoingDeferred.await()
                    val friendsResult = friendsDeferred.await()
                    when (feedResult) {
                        is FriendsResult.Success ->
                            _uiState.update {
                                it.copy(
                                    feed = feedResult.value,
                                    incoming = (incomingResult as? FriendsResult.Success)?.value ?: it.incoming,
                                    outgoing = (outgoingResult as? FriendsResult.Success)?.value ?: it.outgoing,
                                    friends = (friendsResult as? FriendsResult.Success)?.value ?: it.friends,
                                    loading = false,
                                    // Успешная загрузка фида = есть чем рисовать, глобальной
                                    // ошибки больше нет.
                                    refreshing = false,
                                    error = null,
                                )
                            }
                        is FriendsResult.Failure ->
                            _uiState.update {
                                when {
                                    // Завершение фоновой проверки после открытия из кэша не
                                    // требует нового баннера.
                                    shownFromCache ->
                                        it.copy(
                                            loading = false,
                                            refreshing = false,
                                        )
                                    // Показываем бейдж — есть что показать, просто «сейчас не вышло».
                                    !initial && it.feed.isNotEmpty() ->
                                        it.copy(
                                            loading = false,
                                            refreshing = false,
                                            message = "Не удалось обновить",
                                        )
                                    // Показываем major-ошибку — в экране контента ещё ничего нет.
                                    else ->
                                        it.copy(
                                            loading = false,
                                            refreshing = false,
                                            error = feedResult.error,
                                        )
                                }
                            }
                    }
                }
        }

        // MARK: add friend dialog

        fun openAddDialog() {
            _uiState.update { it.copy(addDialog = AddFriendState()) }
            viewModelScope.launch {
                when (val result = repository.myCode()) {
                    is FriendsResult.Success ->
                        _uiState.update { state ->
                            state.copy(addDialog = state.addDialog?.copy(myCode = result.value))
                        }
                    is FriendsResult.Failure ->
                        _uiState.update { state ->
                            state.copy(
                                addDialog =
                                    state.addDialog?.copy(
                                        error = "Не удалось получить свой код",
                                    ),
                            )
                        }
                }
            }
        }

        fun closeAddDialog() {
            _uiState.update { it.copy(addDialog = null) }
        }

        fun onCodeInput(value: String) {
            _uiState.update { it.copy(addDialog = it.addDialog?.copy(input = value, error = null)) }
        }

        fun submitCode() {
            val addDialog = _uiState.value.addDialog ?: return
            if (addDialog.inFlight || addDialog.input.isBlank()) return
            _uiState.update {
                it.copy(addDialog = it.addDialog?.copy(inFlight = true, error = null))
            }
            viewModelScope.launch {
                when (val result = repository.sendRequest(addDialog.input)) {
                    is FriendsResult.Success -> {
                        val message =
                            when (result.value) {
                                FriendRequestOutcome.ACCEPTED -> "Теперь вы друзья"
                                FriendRequestOutcome.SENT -> "Заявка отправлена"
                            }
                        _uiState.update { it.copy(addDialog = null, message = message) }
                        load()
                    }
                    is FriendsResult.Failure ->
                        _uiState.update { state ->
                            state.copy(
                                addDialog =
                                    state.addDialog?.copy(
                                        inFlight = false,
                                        error = addErrorText(result.error),
                                    ),
                            )
                        }
                }
            }
        }

        // MARK: actions

        fun accept(friendshipId: String) =
            act(friendshipId) { repository.accept(friendshipId) }

        fun decline(friendshipId: String) =
            act(friendshipId) { repository.decline(friendshipId) }

        fun removeFriend(userId: String) =
            act(userId) { repository.removeFriend(userId) }

        fun block(userId: String) =
            act(userId) { repository.block(userId) }

        private fun act(
            id: String,
            block: suspend () -> FriendsResult<Unit>,
        ) {
            if (id in _uiState.value.busy) return
            _uiState.update { it.copy(busy = it.busy + id) }
            viewModelScope.launch {
                val result = block()
                _uiState.update { it.copy(busy = it.busy - id) }
                when (result) {
                    is FriendsResult.Success -> load()
                    is FriendsResult.Failure ->
                        _uiState.update { it.copy(message = actionErrorText(result.error)) }
                }
            }
        }

        fun consumeMessage() {
            _uiState.update { it.copy(message = null) }
        }

        private fun addErrorText(error: FriendsError): String =
            when (error) {
                FriendsError.Network -> networkErrorText()
                FriendsError.Unauthorized -> "Сессия истекла. Войди заново"
                is FriendsError.Server -> serverErrorText(error.code)
                is FriendsError.Rejected ->
                    when (error.reason) {
                        FriendReason.SELF_REQUEST -> "Это твой собственный код"
                        FriendReason.ALREADY_FRIENDS -> "Вы уже друзья"
                        FriendReason.REQUEST_PENDING -> "Заявка этому человеку уже отправлена"
                        FriendReason.FRIEND_CODE_NOT_FOUND ->
                            "Такого кода нет. Проверь ввод"
                        FriendReason.BLOCKED_BY_ME ->
                            "Ты заблокировал этого человека. " +
                                "Снять блокировку можно в «Что видят друзья» → «Заблокированные»"
                        else -> "Не получилось отправить заявку"
                    }
            }

        private fun actionErrorText(error: FriendsError): String =
            when (error) {
                FriendsError.Network -> networkErrorText()
                FriendsError.Unauthorized -> "Сессия истекла. Войди заново"
                is FriendsError.Server -> serverErrorText(error.code)
                is FriendsError.Rejected ->
                    when (error.reason) {
                        FriendReason.REQUEST_NOT_FOUND -> "Заявка больше не актуальна"
                        else -> "Не получилось выполнить действие"
                    }
            }
    }
