/*
 * Turns a sign-in request into one observable UI state. A guarded coroutine asks the Google client
 * for an ID token and passes that token to the auth repository. The resulting session goes to the
 * session repository. Each returned result clears isSigningIn, and each failure stores a Russian
 * message mapped from its error enum. The screen collects state and calls onErrorDismissed to
 * clear a shown message.
 */
package by.alrevex.app.ui.auth

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.auth.AuthRepository
import by.alrevex.app.domain.auth.GoogleAuthClient
import by.alrevex.app.domain.auth.GoogleAuthError
import by.alrevex.app.domain.auth.GoogleAuthResult
import by.alrevex.app.domain.auth.LoginError
import by.alrevex.app.domain.auth.LoginResult
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.ui.components.networkErrorText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the Google sign-in flow: Google sign-in → token exchange → session.
 *
 * The Activity context is passed into [signInWithGoogle] rather than held here, so this ViewModel
 * keeps no reference to any Activity.
 *
 * Errors are shown as calm, non-blaming text. Cancelling the Google picker is not an error.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val googleAuthClient: GoogleAuthClient,
    private val authRepository: AuthRepository,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and the screen sees it read-only through state.
     */
    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    fun signInWithGoogle(context: Context) {
        // Stops repeat taps: while an attempt is running, later calls return without starting a
        // second coroutine.
        if (_state.value.isSigningIn) return
        // Clears the previous error before the new attempt, so an old message is not shown during
        // a retry.
        _state.update { it.copy(isSigningIn = true, errorMessage = null) }

        viewModelScope.launch {
            when (val google = googleAuthClient.signIn(context)) {
                // Cancelling only stops the progress indicator, and errorMessage stays null
                // because it was already cleared above.
                GoogleAuthResult.Cancelled -> _state.update { it.copy(isSigningIn = false) }

                is GoogleAuthResult.Failure -> {
                    // Log only the error code and the debug message, never tokens.
                    Log.w(TAG, "Google: ${google.reason} / ${google.debugMessage}")
                    _state.update { it.copy(isSigningIn = false, errorMessage = google.reason.toMessage()) }
                }

                is GoogleAuthResult.Success -> exchangeToken(google.idToken)
            }
        }
    }

    /**
     * Runs in the caller's coroutine, so isSigningIn stays true through both the Google step and
     * the server login until this result is handled.
     */
    private suspend fun exchangeToken(idToken: String) {
        when (val login = authRepository.loginWithGoogle(idToken)) {
            is LoginResult.Success -> {
                // The session is stored before the progress flag drops, so isSigningIn becomes
                // false only once the session has been handed over.
                sessionRepository.onLoggedIn(login.session)
                _state.update { it.copy(isSigningIn = false) }
            }
            is LoginResult.Failure ->
                _state.update { it.copy(isSigningIn = false, errorMessage = login.toMessage()) }
        }
    }

    fun onErrorDismissed() {
        // isSigningIn is left unchanged, so dismissing the message does not affect an attempt that
        // is still running.
        _state.update { it.copy(errorMessage = null) }
    }

    private fun GoogleAuthError.toMessage(): String = when (this) {
        GoogleAuthError.NO_ACCOUNTS -> "На устройстве нет Google-аккаунта. " +
            "Добавьте его в настройках телефона и попробуйте снова."
        GoogleAuthError.CONFIGURATION -> "Приложение настроено неверно. Мы уже знаем о проблеме."
        GoogleAuthError.TEMPORARY -> "Не удалось связаться с Google. " +
            "Проверьте интернет и попробуйте ещё раз."
        GoogleAuthError.UNKNOWN -> "Что-то пошло не так. Попробуйте ещё раз."
    }

    private fun LoginResult.Failure.toMessage(): String = when (reason) {
        LoginError.NO_CONNECTION -> networkErrorText()
        LoginError.REJECTED -> "Не удалось подтвердить вход. Попробуйте войти заново."
        // If retryAfterSeconds is 30, the text gives the wait in seconds, "...через 30 с.". If it
        // is null, the text asks the user to try a little later without a number.
        LoginError.RATE_LIMITED -> retryAfterSeconds
            ?.let { "Слишком много попыток. Повторите через $it с." }
            ?: "Слишком много попыток. Попробуйте чуть позже."
        LoginError.SERVER -> "На сервере неполадки. Мы уже разбираемся, попробуйте позже."
        LoginError.SERVER_UNAVAILABLE ->
            "Сервер временно недоступен. Попробуйте через минуту."
        LoginError.PROVIDER_UNAVAILABLE -> "Google сейчас не отвечает, и вход не проверить. " +
            "Попробуйте через минуту — с вашим аккаунтом всё в порядке."
        LoginError.UNKNOWN -> "Что-то пошло не так. Попробуйте ещё раз."
    }

    private companion object {
        const val TAG = "GoogleAuth"
    }
}
