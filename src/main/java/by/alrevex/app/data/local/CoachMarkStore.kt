package by.alrevex.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Хранит, какие coachmark-подсказки пользователь уже увидел — локально на устройстве.
 *
 * Хранится как множество id коачмарков в [Preferences] DataStore; ошибка чтения (IOException)
 * даёт пустое множество.
 */
@Singleton
class CoachMarkStore @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {
    /**
     * The key name is persisted. Renaming it loses the stored ids, so every hint shows again.
     */
    private val key = stringSetPreferencesKey("shown")

    /** id уже увиденных подсказок. */
    val shown: Flow<Set<String>> = context.coachDataStore.data
        .catch { e -> if (e is IOException) emit(emptyPreferences()) else throw e }
        .map { prefs -> prefs[key] ?: emptySet() }

    /**
     * edit is an atomic read-modify-write. Example: {"a"} plus "b" gives {"a","b"}, and repeating
     * "a" leaves the set unchanged.
     */
    suspend fun markShown(id: String) {
        context.coachDataStore.edit { prefs ->
            prefs[key] = (prefs[key] ?: emptySet()) + id
        }
    }

    /**
     * Removing the key makes shown emit an empty set, so all hints reappear.
     */
    suspend fun reset() {
        context.coachDataStore.edit { prefs -> prefs.remove(key) }
    }
}
