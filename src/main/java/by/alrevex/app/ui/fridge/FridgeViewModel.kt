package by.alrevex.app.ui.fridge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.notebook.DataChangeBus
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.ShoppingItem
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View-model of the fridge screen and its shared shopping list.
 *
 * The list arrives as part of the fridge payload; every list edit rewrites that
 * local copy immediately and then mirrors it on the server.
 *
 * A 404 is shown as the not-found state, not as an error.
 */
@HiltViewModel
class FridgeViewModel @Inject constructor(
    private val notebook: NotebookRepository,
    private val changes: DataChangeBus,
) : ViewModel() {

    private val _state = MutableStateFlow(FridgeUiState())
    val state: StateFlow<FridgeUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val cached = notebook.cachedFridge()
            if (cached != null) {
                _state.update { it.copy(fridge = cached.value) }
            }
            // Cached data shows at once. It reloads quietly when there is no cache or it is older
            // than FRESH_MS.
            if (cached == null || !cached.isFresh(FRESH_MS)) load(surface = false)
        }
    }

    /** User-initiated reload: shows progress and may report a failure as a message. */
    fun refresh() = viewModelScope.launch { load(surface = true) }

    private suspend fun load(surface: Boolean) {
        if (surface) _state.update { it.copy(refreshing = true) }

        when (val r = notebook.fridge()) {
            is Outcome.Ok -> _state.update {
                // Success clears an earlier not-found or error state.
                it.copy(fridge = r.value, notInFamily = false, loadError = null, refreshing = false)
            }
            is Outcome.Fail -> when (r.code) {
                // Not found is the fridge's empty state, not a failure.
                404 -> _state.update { it.copy(fridge = null, notInFamily = true, refreshing = false) }
                else -> _state.update {
                    // Keep showing a fridge we already have.
                    if (it.fridge == null) {
                        // A full error only appears when there is nothing to show. Otherwise a
                        // user refresh gets a message and a background load stays silent.
                        it.copy(loadError = r.message, refreshing = false)
                    } else {
                        it.copy(
                            refreshing = false,
                            message = if (surface) r.message else it.message,
                        )
                    }
                }
            }
        }
    }

    fun consumeMessage() = _state.update { it.copy(message = null) }

    /** Announces a possible family change and reloads the fridge. */
    fun familyMaybeChanged() {
        changes.emit(setOf("family"))
        viewModelScope.launch { load(surface = false) }
    }

    fun add(text: String) {
        val clean = text.trim()
        if (clean.isEmpty()) return
        // No optimistic insert here; the item appears once the server returns the list.
        shopping { notebook.addShopping(clean) }
    }

    fun toggle(item: ShoppingItem) {
        setShopping { list ->
            list.map { if (it.id == item.id) it.copy(checked = !item.checked) else it }
        }
        // Both the local flip and the server value come from the caller's item, so they agree.
        shopping { notebook.setChecked(item.id, !item.checked) }
    }

    fun delete(item: ShoppingItem) {
        setShopping { list -> list.filterNot { it.id == item.id } }
        shopping { notebook.deleteShopping(item.id) }
    }

    fun clearChecked() {
        setShopping { list -> list.filterNot { it.checked } }
        shopping { notebook.clearChecked() }
    }

    /**
     * Asks the consultant to fill the shopping list. The result replaces the
     * local list and the number of added items is reported as a message.
     */
    fun suggest() {
        // Set synchronously before launching, so a second tap during the request is ignored.
        if (_state.value.suggesting) return
        _state.update { it.copy(suggesting = true) }

        viewModelScope.launch {
            // Counted before the call so the message shows the difference. Example: 3 items before
            // and 5 returned gives "2". A shorter list gives the "already in the list" text.
            val before = _state.value.fridge?.shopping?.size ?: 0
            when (val r = notebook.suggestShopping()) {
                is Outcome.Ok -> {
                    setShopping { r.value }
                    val added = r.value.size - before
                    _state.update {
                        it.copy(
                            suggesting = false,
                            message = if (added > 0) "Консультант дописал: $added"
                            else "Всё нужное уже в списке",
                        )
                    }
                }
                is Outcome.Fail -> _state.update {
                    it.copy(suggesting = false, message = r.message)
                }
            }
        }
    }

    /** Rewrites the local copy of the list. */
    private fun setShopping(transform: (List<ShoppingItem>) -> List<ShoppingItem>) {
        _state.update { state ->
            val fridge = state.fridge ?: return@update state
            state.copy(fridge = fridge.copy(shopping = transform(fridge.shopping)))
        }
    }

    /** Runs a list call on the server and takes its list as the local copy; a failure becomes a message. */
    private fun shopping(call: suspend () -> Outcome<List<ShoppingItem>>) {
        viewModelScope.launch {
            when (val r = call()) {
                is Outcome.Ok -> setShopping { r.value }
                is Outcome.Fail -> _state.update { it.copy(message = r.message) }
            }
        }
    }

    /**
     * Puts the current user's stamp on a member's meal.
     *
     * A new stamp replaces the user's previous one; a null kind only takes the
     * previous one back. The screen updates at once, the server call follows.
     *
     * A failure is reported as a message and nothing is rolled back.
     */
    fun stamp(memberId: String, entryId: String, kind: StampKind?) {
        _state.update { state ->
            val fridge = state.fridge
                ?: return@update state
            state.copy(
                fridge = fridge.copy(
                    members = fridge.members.map { row ->
                        if (row.userId != memberId) return@map row
                        row.copy(
                            meals = row.meals.map { meal ->
                                if (meal.entryId != entryId) return@map meal
                                // Take back my previous stamp; other counts stay as they are.
                                val others = meal.stamps.mapNotNull { stamp ->
                                    when {
                                        // Stamps of other kinds pass unchanged. My previous kind
                                        // loses one, and drops out when that was its last count.
                                        // Example: like 3 and fire 1 with my stamp fire, then
                                        // stamping like gives like 4, and fire disappears.
                                        stamp.kind != meal.myStamp -> stamp
                                        stamp.count > 1 -> stamp.copy(count = stamp.count - 1)
                                        else -> null
                                    }
                                }
                                // A null kind only withdraws. A kind already in the list gains
                                // one, and a new kind is appended with count 1.
                                val stamps = when {
                                    kind == null -> others
                                    others.any { it.kind == kind } -> others.map { stamp ->
                                        if (stamp.kind == kind) stamp.copy(count = stamp.count + 1)
                                        else stamp
                                    }
                                    else -> others + StampCount(kind = kind, count = 1)
                                }
                                // Recording the new kind as mine means a repeated call withdraws
                                // it first, so the same user never counts twice.
                                meal.copy(stamps = stamps, myStamp = kind)
                            },
                        )
                    },
                ),
            )
        }

        viewModelScope.launch {
            // A successful reply is not applied, so the optimistic counts stay on screen.
            val r = notebook.stamp(entryId, kind)
            if (r is Outcome.Fail) {
                _state.update { it.copy(message = r.message) }
            }
        }
    }

    private companion object {
        /**
         * Two minutes, 120000 ms.
         */
        const val FRESH_MS = 2 * 60_000L
    }
}
