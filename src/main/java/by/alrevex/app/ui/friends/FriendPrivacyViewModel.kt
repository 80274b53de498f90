/*
 * Holds privacy settings and the blocked-user list in one StateFlow, replacing its state through
 * copy on each step. Construction runs load, which fetches the blocked list and the settings in
 * separate coroutines. update applies an edit optimistically and restores the prior settings on
 * failure, while unblock removes a user from the list only after the repository succeeds. The
 * saving and unblocking fields make a second save or unblock return early while one is pending.
 */
package by.alrevex.app.ui.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendPrivacyViewModel @Inject constructor(
    private val repository: FriendsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FriendPrivacyUiState())
    val uiState: StateFlow<FriendPrivacyUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Clearing the old error means a retry shows loading instead of the previous failure.
        _uiState.update { it.copy(loading = true, error = null) }
        // The blocked list is fetched in its own coroutine, so it and the settings can arrive in
        // either order.
        loadBlocked()
        viewModelScope.launch {
            when (val result = repository.privacy()) {
                is FriendsResult.Success -> _uiState.update {
                    it.copy(loading = false, privacy = result.value)
                }
                is FriendsResult.Failure -> _uiState.update {
                    it.copy(loading = false, error = result.error)
                }
            }
        }
    }

    /**
     * Applies [transform] to the current privacy settings and pushes the whole
     * set. No-op while nothing has loaded yet or a save is still in flight.
     */
    fun update(transform: (FriendPrivacy) -> FriendPrivacy) {
        val current = _uiState.value.privacy ?: return
        if (_uiState.value.saving) return
        val updated = transform(current)
        // The edited settings show at once; current is kept so a failure can restore it.
        _uiState.update { it.copy(saving = true, privacy = updated, error = null) }
        viewModelScope.launch {
            when (val result = repository.updatePrivacy(updated)) {
                is FriendsResult.Success -> _uiState.update {
                    // The settings the repository returns replace the optimistic copy.
                    it.copy(saving = false, privacy = result.value)
                }
                is FriendsResult.Failure -> _uiState.update {
                    it.copy(saving = false, privacy = current, error = result.error)
                }
            }
        }
    }

    private fun loadBlocked() {
        viewModelScope.launch {
            // A failed fetch falls back to an empty list rather than failing
            // the rest of the privacy screen on a non-essential list.
            val result = repository.blocked() as? FriendsResult.Success
            val list = result?.value.orEmpty()
            _uiState.update { it.copy(blocked = list) }
        }
    }

    /** Lifts a block on [userId] server-side and drops them from the list. */
    fun unblock(userId: String) {
        if (_uiState.value.unblocking != null) return
        _uiState.update { it.copy(unblocking = userId) }
        viewModelScope.launch {
            when (val result = repository.unblock(userId)) {
                is FriendsResult.Success -> _uiState.update {
                    it.copy(
                        unblocking = null,
                        blocked = it.blocked?.filterNot { b -> b.userId == userId },
                    )
                }
                is FriendsResult.Failure -> _uiState.update {
                    // On failure the list is left unchanged, and the failure is reported through
                    // the same error field that load and update use.
                    it.copy(unblocking = null, error = result.error)
                }
            }
        }
    }
}
