/*
 * Provides one Preferences DataStore named notebook_settings as a Context extension, created
 * through the preferencesDataStore delegate.
 */
package by.alrevex.app.data.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.notebookSettingsStore: DataStore<Preferences> by preferencesDataStore(name = "notebook_settings")
