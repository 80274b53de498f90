/*
 * Turns the session state into the root screen the UI shows, and starts work tied to login.
 * `state` maps each SessionState through toUiState and starts as Loading. init loads the session,
 * reacts to each login, and requests a sync. Logout and onboarding completion only change the
 * session, and `state` then follows.
 */
package by.alrevex.app.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.alrevex.app.data.network.ConnectivityObserver
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.reminders.ReminderScheduler
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.data.sync.SyncScheduler
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.session.SessionState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class RootViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val syncScheduler: SyncScheduler,
    connectivity: ConnectivityObserver,
    private val settingsRepository: SettingsRepository,
    private val notebookRepository: NotebookRepository,
    private val reminders: ReminderScheduler,
) : ViewModel() {

    /**
     * Reports true until connectivity emits, and stops collecting upstream 5 seconds after the
     * last subscriber leaves.
     */
    val online: StateFlow<Boolean> = connectivity.online
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** The UI reads this to decide which route to show. Derived straight from the session. */
    val state: StateFlow<RootUiState> =
        sessionRepository.state
            .map { session -> toUiState(session) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = RootUiState.Loading,
            )

    init {
        viewModelScope.launch { sessionRepository.load() }

        // Once a session exists, pull settings from the server, load the profile and
        // reschedule the reminder alarms from signals.reminders. Runs again after each re-login.
        viewModelScope.launch {
            // Mapping to a Boolean and dropping repeats means the block runs only on a change into
            // LoggedIn. A new LoggedIn value, for example with onboardingCompleted flipping, does
            // not trigger it again.
            sessionRepository.state
                .map { it is SessionState.LoggedIn }
                .distinctUntilChanged()
                .collect { loggedIn ->
                    if (loggedIn) {
                        settingsRepository.pull()
                        notebookRepository.profile()
                        // The settings value is read only after pull() and profile() have returned
                        // in this collector.
                        reminders.reschedule(settingsRepository.settings.value.signals.reminders)
                    }
                }
        }

        // Nudge the sync worker on every cold start.
        syncScheduler.requestSync()
    }

    fun onOnboardingCompleted() {
        viewModelScope.launch { sessionRepository.onOnboardingCompleted() }
    }

    fun onLogout() {
        viewModelScope.launch { sessionRepository.logout() }
    }

    /**
     * Unknown maps to Loading, the same as the initial value, so no route shows until load
     * resolves. For example, LoggedIn with onboardingCompleted false gives Ready(Onboarding).
     */
    private fun toUiState(session: SessionState): RootUiState = when (session) {
        SessionState.Unknown -> RootUiState.Loading
        SessionState.LoggedOut -> RootUiState.Ready(Destination.Login)
        is SessionState.LoggedIn -> if (session.onboardingCompleted) {
            RootUiState.Ready(Destination.Home)
        } else {
            RootUiState.Ready(Destination.Onboarding)
        }
    }
}
