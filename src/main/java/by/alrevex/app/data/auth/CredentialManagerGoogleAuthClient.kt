/*
 * Runs Google sign-in through Credential Manager and maps every outcome, including thrown
 * exceptions, to a GoogleAuthResult that callers receive instead of an exception. signIn checks
 * the configured client id, makes one hashed nonce, and calls requestIdToken once or twice.
 * requestIdToken builds the Google ID option and request, waits for the credential, and passes the
 * response to parse, which turns it into a Success or a Failure. classify sorts the remaining
 * credential errors, and signOut works on its own with the application context.
 */
package by.alrevex.app.data.auth

import android.content.Context
import android.util.Log

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.NoCredentialException

import by.alrevex.app.core.AuthConfig
import by.alrevex.app.domain.auth.GoogleAuthClient
import by.alrevex.app.domain.auth.GoogleAuthError
import by.alrevex.app.domain.auth.GoogleAuthResult

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import dagger.hilt.android.qualifiers.ApplicationContext

import java.security.MessageDigest
import java.security.SecureRandom

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Реализация [GoogleAuthClient] на Credential Manager.
 *
 * Особенности реализации:
 *  - При входе сначала пробуем `setFilterByAuthorizedAccounts(true)` +
 *    `setAutoSelectEnabled(true)` — это «тихий» путь для уже авторизованных
 *    аккаунтов на устройстве.
 *  - Если ответ — [NoCredentialException], повторяем запрос с
 *    `setFilterByAuthorizedAccounts(false)` — запускается классический шторка
 *    выбора глобальных Google-аккаунтов устройства.
 *  - Отмену пользователем определяем через [GetCredentialCancellationException]
 *    и НЕ логируем — это не ошибка.
 *  - При выходе вызываем [CredentialManager.clearCredentialState].
 *
 * Логирование: теги фиксированы, токены никогда не попадают в логи.
 */
@Singleton
class CredentialManagerGoogleAuthClient @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val authConfig: AuthConfig,
) : GoogleAuthClient {

    override suspend fun signIn(context: Context): GoogleAuthResult {
        // isBlank also rejects a whitespace-only id, and the method returns before any system UI
        // appears.
        if (authConfig.googleWebClientId.isBlank()) {
            return GoogleAuthResult.Failure(
                reason = GoogleAuthError.CONFIGURATION,
                debugMessage = "GOOGLE_WEB_CLIENT_ID не задан в gradle.properties",
            )
        }

        val credentialManager = CredentialManager.create(context)
        // The same nonce goes into both attempts. Only its SHA-256 hex digest is sent; the raw
        // bytes stay inside generateHashedNonce.
        val hashedNonce = generateHashedNonce()

        return try {
            // Сначала пробуем «тихий» путь с
            // авторизованными аккаунтами; если их нет — классический
            // bottom-sheet выбора глобальных аккаунтов устройства.
            try {
                // A NoCredentialException from this first attempt is caught only by the inner
                // catch. One from the retry reaches the outer catch and becomes NO_ACCOUNTS. A
                // cancellation in either attempt goes straight to the outer Cancelled branch.
                requestIdToken(credentialManager, context, hashedNonce, filterByAuthorizedAccounts = true)
            } catch (e: NoCredentialException) {
                Log.d(TAG, "Авторизованных аккаунтов нет, показываем все")
                requestIdToken(credentialManager, context, hashedNonce, filterByAuthorizedAccounts = false)
            }
        } catch (e: GetCredentialCancellationException) {
            // Отмена пользователем — это не ошибка, не логируем.
            GoogleAuthResult.Cancelled
        } catch (e: NoCredentialException) {
            // Аккаунтов нет и при повторном запросе без фильтра.
            GoogleAuthResult.Failure(
                reason = GoogleAuthError.NO_ACCOUNTS,
                debugMessage = e.message,
            )
        } catch (e: GetCredentialException) {
            // Cancellation and NoCredentialException are subclasses of GetCredentialException, so
            // their catches must stay above this one, or they would be passed to classify. Here
            // the message is prefixed with the exception's simple class name.
            GoogleAuthResult.Failure(
                reason = classify(e),
                debugMessage = "${e.javaClass.simpleName}: ${e.message}",
            )
        } catch (e: GoogleIdTokenParsingException) {
            // GoogleIdTokenCredential.createFrom in parse throws this when the credential data
            // cannot be read as a Google ID token.
            GoogleAuthResult.Failure(
                reason = GoogleAuthError.UNKNOWN,
                debugMessage = e.message,
            )
        }
    }

    /**
     * The application context is used because signOut receives no caller context. A failure is
     * only logged at warning level, so callers cannot tell that the clear failed.
     */
    override suspend fun signOut() {
        try {
            CredentialManager.create(appContext).clearCredentialState(ClearCredentialStateRequest())
        } catch (e: ClearCredentialException) {
            Log.w(TAG, "Не удалось сбросить состояние учётных данных: ${e.message}")
        }
    }

    private suspend fun requestIdToken(
        credentialManager: CredentialManager,
        context: Context,
        hashedNonce: String,
        filterByAuthorizedAccounts: Boolean,
    ): GoogleAuthResult {
        // With filterByAuthorizedAccounts false, auto-select is also false, so the full chooser
        // always waits for the user to pick an account.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
            .setServerClientId(authConfig.googleWebClientId)
            // Автовыбор включаем только совместно с setFilterByAuthorizedAccounts(true).
            .setAutoSelectEnabled(filterByAuthorizedAccounts)
            .setNonce(hashedNonce)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // This suspends until the user chooses an account or an exception is thrown. The exception
        // propagates unchanged to signIn.
        val response = credentialManager.getCredential(context, request)
        return parse(response)
    }

    private fun parse(response: GetCredentialResponse): GoogleAuthResult {
        val credential = response.credential
        return if (
            credential is CustomCredential &&
            credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            // email is taken from the credential id. The token is placed in the result but never
            // logged.
            val google = GoogleIdTokenCredential.createFrom(credential.data)
            GoogleAuthResult.Success(
                idToken = google.idToken,
                email = google.id,
                displayName = google.displayName,
            )
        } else {
            // A credential of any other type does not throw. It becomes UNKNOWN, and the message
            // records its type.
            GoogleAuthResult.Failure(
                reason = GoogleAuthError.UNKNOWN,
                debugMessage = "Неожиданный тип учётных данных: ${credential.type}",
            )
        }
    }

    /**
     * Only provider configuration and interrupted errors get their own categories; every other
     * subclass maps to UNKNOWN.
     */
    private fun classify(e: GetCredentialException): GoogleAuthError = when (e) {
        is GetCredentialProviderConfigurationException -> GoogleAuthError.CONFIGURATION
        is GetCredentialInterruptedException -> GoogleAuthError.TEMPORARY
        else -> GoogleAuthError.UNKNOWN
    }

    /**
     * Генерирует одноразовый nonce: случайные байты, SHA-256, hex.
     */
    private fun generateHashedNonce(): String {
        // Thirty-two random bytes hash to a 32-byte digest. Each digest byte is formatted as two
        // lowercase hex digits, so the nonce is always 64 characters; for example, byte -1 prints
        // as "ff" and byte 10 prints as "0a".
        val rawNonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val digest = MessageDigest.getInstance("SHA-256").digest(rawNonce)
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * TAG is shared by the debug log in signIn and the warning in signOut.
     */
    private companion object {
        const val TAG = "GoogleAuth"
    }
}
