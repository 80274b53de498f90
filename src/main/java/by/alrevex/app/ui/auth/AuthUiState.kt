package by.alrevex.app.ui.auth

/**
 * UI form state for the auth screen.
 *
 * @property isSigningIn True while sign-in is in progress.
 * @property errorMessage A pre-localized error to show, or null.
 */
data class AuthUiState(
    val isSigningIn: Boolean = false,
    val errorMessage: String? = null,
)
