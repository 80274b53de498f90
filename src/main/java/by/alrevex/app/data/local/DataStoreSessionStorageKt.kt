/*
 * Exposes the "session" Preferences DataStore as a Context extension; the delegate holds one
 * instance per process.
 */
@file:JvmName("DataStoreSessionStorageKt")

package by.alrevex.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "session")
