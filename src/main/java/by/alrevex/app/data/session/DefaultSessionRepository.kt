/*
 * Holds the login session as an observable state: load() restores it from persisted storage, and
 * each event method writes storage first and then updates the in-memory flow. The flag methods
 * change the flow only while it is LoggedIn; in any other state only storage is written. Logout
 * and expiry both wipe storage, the response cache and the Google sign-in. Only logout also clears
 * settings and revokes the refresh token on the server.
 */
package by.alrevex.app.data.session

import android.util.Log

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.auth.AuthRepository
import by.alrevex.app.domain.auth.GoogleAuthClient
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.session.SessionState
import by.alrevex.app.domain.session.SessionStorage
import by.alrevex.app.domain.session.StoredSession

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * AuthRepository and SettingsRepository come through Provider, so instances are fetched only by
 * get(), which only logout() calls.
 */
@Singleton
class DefaultSessionRepository @Inject constructor(
    private val storage: SessionStorage,
    private val googleAuthClient: GoogleAuthClient,
    private val authRepository: Provider<AuthRepository>,
    private val cache: ResponseCache,
    private val settings: Provider<SettingsRepository>,
) : SessionRepository {

    private companion object {
        private const val TAG = "Session"
    }

    /**
     * Stays Unknown until load() or onLoggedIn() assigns a real state.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Unknown)
    override val state: StateFlow<SessionState> = _state.asStateFlow()

    override suspend fun load() {
        // The cache is pruned on every load, before the stored session is read.
        cache.prune()
        val stored = storage.read()
        // A missing stored session means LoggedOut; otherwise the three flags are copied from
        // storage into LoggedIn.
        _state.value = if (stored == null) {
            SessionState.LoggedOut
        } else {
            Log.i(TAG, "Сессия восстановлена: userId=${stored.userId}")
            SessionState.LoggedIn(
                telegramLinked = stored.telegramLinked,
                onboardingCompleted = stored.onboardingCompleted,
                telegramPromptDismissed = stored.telegramPromptDismissed,
            )
        }
    }

    override suspend fun onLoggedIn(session: StoredSession) {
        storage.save(session)
        _state.value = SessionState.LoggedIn(
            telegramLinked = session.telegramLinked,
            onboardingCompleted = session.onboardingCompleted,
            telegramPromptDismissed = session.telegramPromptDismissed,
        )
    }

    override suspend fun onTelegramLinked() {
        storage.updateFlags(telegramLinked = true)
        // update() applies the copy atomically against concurrent changes to the flow; an Unknown
        // or LoggedOut state is returned unchanged.
        _state.update { current ->
            if (current is SessionState.LoggedIn) current.copy(telegramLinked = true)
            else current
        }
    }

    override suspend fun onTelegramPromptDismissed() {
        storage.updateFlags(telegramPromptDismissed = true)
        _state.update { current ->
            if (current is SessionState.LoggedIn) current.copy(telegramPromptDismissed = true)
            else current
        }
    }

    override suspend fun onOnboardingCompleted() {
        storage.updateFlags(onboardingCompleted = true)
        _state.update { current ->
            if (current is SessionState.LoggedIn) current.copy(onboardingCompleted = true)
            else current
        }
    }

    override suspend fun logout() {
        // Refresh-токен читаем до clear().
        val refreshToken = storage.read()?.refreshToken
        storage.clear()
        cache.clear()
        settings.get().clear()
        googleAuthClient.signOut()
        // If no session was stored, refreshToken is null and no revoke call is made. If
        // revokeRefreshToken throws, local data is already cleared and the state is already
        // LoggedOut.
        _state.value = SessionState.LoggedOut
        // Серверный отзыв — уже после локального выхода.
        refreshToken?.let { token -> authRepository.get().revokeRefreshToken(token) }
    }

    /**
     * Unlike logout(), keeps settings and makes no revoke call.
     */
    override suspend fun onSessionExpired() {
        storage.clear()
        cache.clear()
        googleAuthClient.signOut()
        _state.value = SessionState.LoggedOut
        Log.i(TAG, "Сессия истекла: refresh-токен отвергнут сервером")
    }
}
