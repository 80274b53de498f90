/*
 * Holds the family screen's state in one StateFlow and changes it through the repository. On first
 * load a cached family is shown at once, and a fresh cache skips the network call. Create, join,
 * rename, code regeneration and member removal all go through mutate, while leave has its own
 * path. These actions and leave share the inFlight flag, so only one runs at a time. Each error is
 * turned into user text by errorText, and a one-shot message stays in the state until
 * consumeMessage clears it.
 */
package by.alrevex.app.ui.family

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.cache.Freshness
import by.alrevex.app.domain.family.Family
import by.alrevex.app.domain.family.FamilyError
import by.alrevex.app.domain.family.FamilyReason
import by.alrevex.app.domain.family.FamilyRepository
import by.alrevex.app.domain.family.FamilyResult
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FamilyViewModel @Inject constructor(
    private val repository: FamilyRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FamilyUiState())
    val uiState: StateFlow<FamilyUiState> = _uiState.asStateFlow()
    /**
     * Tracks only the running load, not mutations, so a new load can cancel the old one.
     */
    private var loadJob: Job? = null

    init {
        load(initial = true)
    }

    fun load(initial: Boolean = false) {
        // Cancelling first keeps an earlier, slower fetch from writing its result over a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (!initial) {
                _uiState.update { it.copy(refreshing = true, error = null) }
            } else {
                val cached = repository.cachedFamily()
                if (cached != null) {
                    _uiState.update { state ->
                        state.copy(
                            loading = false,
                            family = cached.value,
                            loaded = true,
                            error = null,
                        )
                    }
                    // A cached family younger than two minutes is shown without refetching.
                    if (cached.isFresh(Freshness.FAMILY)) return@launch
                } else {
                    // The spinner shows only when nothing has loaded yet; if a family is already
                    // on screen, the fetch runs without it.
                    _uiState.update { it.copy(loading = !it.loaded, error = null) }
                }
            }

            // Reached on a refresh, when there is no cache, or when the cache is stale; the
            // network result then replaces the cached family.
            when (val result = repository.family()) {
                is FamilyResult.Success -> _uiState.update {
                    it.copy(loading = false, refreshing = false, family = result.value, loaded = true)
                }

                is FamilyResult.Failure -> _uiState.update {
                    val text = errorText(result.error)
                    it.copy(
                        loading = false,
                        refreshing = false,
                        error = result.error,
                        message = if (it.loaded && !initial) text else it.message,
                    )
                }
            }
        }
    }

    fun onCreateNameChange(value: String) {
        _uiState.update { it.copy(createName = value, formError = null) }
    }

    fun onJoinCodeChange(value: String) {
        _uiState.update { it.copy(joinCode = value, formError = null) }
    }

    fun create() {
        val name = _uiState.value.createName.trim()
        // Blank or whitespace-only input does nothing and sets no form error.
        if (name.isEmpty()) return
        mutate(formErrors = true, success = "Семья создана") { repository.create(name) }
    }

    fun join() {
        val code = _uiState.value.joinCode.trim()
        if (code.isEmpty()) return
        mutate(formErrors = true, success = "Добро пожаловать в семью") { repository.join(code) }
    }

    fun rename(name: String) {
        val clean = name.trim()
        if (clean.isEmpty()) return
        mutate(success = "Название изменено") { repository.rename(clean) }
    }

    /**
     * Uses an expression body, so it returns whatever mutate returns, here Unit.
     */
    fun regenerateCode() =
        mutate(success = "Код обновлён. Прежний больше не работает") { repository.regenerateCode() }

    fun removeMember(userId: String) =
        mutate(success = "Участник исключён") { repository.removeMember(userId) }

    fun leave() {
        // Shares the inFlight guard with mutate, so leaving is ignored while any other action is
        // running, and the reverse.
        if (_uiState.value.inFlight) return
        _uiState.update { it.copy(inFlight = true) }
        viewModelScope.launch {
            when (val result = repository.leave()) {
                is FamilyResult.Success -> _uiState.update {
                    // Clears both form inputs, so a user who just left starts with empty create
                    // and join fields; loaded stays true.
                    it.copy(
                        family = null,
                        createName = "",
                        joinCode = "",
                        inFlight = false,
                        message = "Ты вышел из семьи",
                    )
                }

                is FamilyResult.Failure -> _uiState.update {
                    it.copy(inFlight = false, message = errorText(result.error))
                }
            }
        }
    }

    fun consumeMessage() = _uiState.update { it.copy(message = null) }

    // With formErrors set, a failure is shown as the form's error instead of a message.
    private fun mutate(
        formErrors: Boolean = false,
        success: String,
        block: suspend () -> FamilyResult<Family>,
    ) {
        // inFlight is set before the coroutine starts, so a second tap in the same frame already
        // sees it and returns.
        if (_uiState.value.inFlight) return
        _uiState.update { it.copy(inFlight = true, formError = null) }
        viewModelScope.launch {
            when (val result = block()) {
                is FamilyResult.Success -> _uiState.update {
                    // A successful action returns the whole family, which replaces the current one
                    // and counts as loaded.
                    it.copy(family = result.value, loaded = true, inFlight = false, message = success)
                }

                is FamilyResult.Failure -> _uiState.update {
                    val text = errorText(result.error)
                    // For create or join, a rejected code shows beside the form, while for the
                    // other actions the same text becomes a one-shot message.
                    if (formErrors) it.copy(inFlight = false, formError = text)
                    else it.copy(inFlight = false, message = text)
                }
            }
        }
    }

    /**
     * The when covers every error kind and every rejection reason without an else, so adding a new
     * reason stops compilation until it gets its own text.
     */
    private fun errorText(error: FamilyError): String = when (error) {
        FamilyError.Network -> networkErrorText()
        FamilyError.Unauthorized -> "Сессия истекла. Войди заново"
        is FamilyError.Server -> serverErrorText(error.code)
        is FamilyError.Rejected -> when (error.reason) {
            FamilyReason.ALREADY_IN_FAMILY -> "Ты уже состоишь в семье"
            FamilyReason.NOT_IN_FAMILY -> "Ты больше не в семье"
            FamilyReason.FAMILY_CODE_NOT_FOUND -> "Такого кода нет. Проверь ввод"
            FamilyReason.FAMILY_FULL -> "В этой семье больше нет мест"
            FamilyReason.NOT_OWNER -> "Это может сделать только владелец"
            FamilyReason.MEMBER_NOT_FOUND -> "Этот человек уже не в семье"
            FamilyReason.CANNOT_REMOVE_SELF -> "Чтобы уйти, выйди из семьи"
            FamilyReason.UNKNOWN -> "Не получилось выполнить действие"
        }
    }
}
