/*
 * Keeps the signed-in session in the Preferences DataStore named "session" and implements
 * SessionStorage on top of it. The user id and expiry are stored as they are, and both tokens are
 * stored only as strings produced by CryptoManager.encrypt. read rebuilds a StoredSession from the
 * current snapshot and decrypts the tokens again. save writes a whole session, and updateFlags
 * changes single flags. clear wipes every key at once.
 */
package by.alrevex.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import by.alrevex.app.domain.session.SessionStorage
import by.alrevex.app.domain.session.StoredSession
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Сессия хранится в Preferences DataStore, а токены — в зашифрованном виде (см.
 * [CryptoManager]).
 */
@Singleton
class DataStoreSessionStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cryptoManager: CryptoManager,
) : SessionStorage {

    override suspend fun read(): StoredSession? {
        // An IOException while reading yields empty preferences, so read returns null instead of
        // throwing; any other error is rethrown. first() takes only the current snapshot.
        val prefs = context.sessionDataStore.data.catch { e ->
            if (e is IOException) emit(emptyPreferences()) else throw e
        }.first()

        // A missing key or a null decrypt result makes the whole session null, so a partial
        // session is never returned.
        val userId = prefs[KEY_USER_ID] ?: return null
        val access = cryptoManager.decrypt(prefs[KEY_ACCESS] ?: return null) ?: return null
        val refresh = cryptoManager.decrypt(prefs[KEY_REFRESH] ?: return null) ?: return null
        // A missing expiry becomes 0L and a missing flag becomes false, so sessions stored without
        // these keys still load.
        return StoredSession(
            userId = userId,
            accessToken = access,
            refreshToken = refresh,
            accessExpiresAtEpochSeconds = prefs[KEY_EXPIRES_AT] ?: 0L,
            telegramLinked = prefs[KEY_TELEGRAM_LINKED] ?: false,
            onboardingCompleted = prefs[KEY_ONBOARDING_DONE] ?: false,
            telegramPromptDismissed = prefs[KEY_TELEGRAM_DISMISSED] ?: false,
        )
    }

    override suspend fun save(session: StoredSession) {
        context.sessionDataStore.edit { prefs ->
            prefs[KEY_USER_ID] = session.userId
            // Tokens are encrypted before storing; read reverses this with decrypt.
            prefs[KEY_ACCESS] = cryptoManager.encrypt(session.accessToken)
            prefs[KEY_REFRESH] = cryptoManager.encrypt(session.refreshToken)
            prefs[KEY_EXPIRES_AT] = session.accessExpiresAtEpochSeconds
            prefs[KEY_TELEGRAM_LINKED] = session.telegramLinked
            // telegramPromptDismissed is not written here, so any previously stored value survives
            // a save.
            prefs[KEY_ONBOARDING_DONE] = session.onboardingCompleted
        }
    }

    /**
     * A null argument leaves that flag untouched, and all changes are applied in one edit
     * transaction.
     */
    override suspend fun updateFlags(telegramLinked: Boolean?, onboardingCompleted: Boolean?, telegramPromptDismissed: Boolean?) {
        context.sessionDataStore.edit { prefs ->
            if (telegramLinked != null) prefs[KEY_TELEGRAM_LINKED] = telegramLinked
            if (onboardingCompleted != null) prefs[KEY_ONBOARDING_DONE] = onboardingCompleted
            if (telegramPromptDismissed != null) prefs[KEY_TELEGRAM_DISMISSED] = telegramPromptDismissed
        }
    }

    override suspend fun clear() {
        // Removes every key, including all three flags.
        context.sessionDataStore.edit { it.clear() }
    }

    /**
     * These strings are the stored key names, and renaming one makes existing stored values
     * unreadable.
     */
    private companion object {
        val KEY_USER_ID = stringPreferencesKey("user_id")
        val KEY_ACCESS = stringPreferencesKey("access_token_enc")
        val KEY_REFRESH = stringPreferencesKey("refresh_token_enc")
        val KEY_EXPIRES_AT = longPreferencesKey("access_expires_at")

        val KEY_TELEGRAM_LINKED = booleanPreferencesKey("telegram_linked")
        val KEY_ONBOARDING_DONE = booleanPreferencesKey("onboarding_completed")
        val KEY_TELEGRAM_DISMISSED = booleanPreferencesKey("telegram_prompt_dismissed")
    }
}
