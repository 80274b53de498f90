// Stand-in of Google sign-in under Robolectric, which has no account picker: the platform's Credential Manager
// answers a Google ID token request with a token for the account that StandInGoogleSignIn names (the backend
// stand-in accepts it), or as a user who cancelled the picker. Registered in robolectric.properties.
package stubs.google

import android.content.Context
import android.credentials.ClearCredentialStateException
import android.credentials.ClearCredentialStateRequest
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The Google account on the stand-in device; null answers every sign-in as cancelled. */
object StandInGoogleSignIn {
    @Volatile var account: String? = "anna"
}

@Implements(value = CredentialManager::class, minSdk = 34)
class ShadowCredentialManager {
    @Implementation
    protected fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = StandInGoogleSignIn.account
        val option = request.credentialOptions.firstOrNull { it.type == GOOGLE_ID_TOKEN }
        executor.execute {
            when {
                account == null -> callback.onError(GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "cancelled"))
                option == null -> callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no Google option"))
                else -> {
                    val data = Bundle().apply {
                        putString("$KEYS.BUNDLE_KEY_ID", "$account@example.com")
                        putString("$KEYS.BUNDLE_KEY_ID_TOKEN", StandInGoogleAccount.idToken(account))
                        putString("$KEYS.BUNDLE_KEY_DISPLAY_NAME", account)
                    }
                    callback.onResult(GetCredentialResponse(Credential(GOOGLE_ID_TOKEN, data)))
                }
            }
        }
    }

    @Implementation
    protected fun clearCredentialState(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<Void, ClearCredentialStateException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    private companion object {
        const val KEYS = "com.google.android.libraries.identity.googleid"
        const val GOOGLE_ID_TOKEN = "$KEYS.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
    }
}
