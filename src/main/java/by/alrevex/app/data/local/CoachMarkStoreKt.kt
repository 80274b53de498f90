/*
 * Declares one Preferences DataStore file named coach_marks, reachable through a Context extension
 * property.
 */
@file:JvmName("CoachMarkStoreKt")

package by.alrevex.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.coachDataStore: DataStore<Preferences> by preferencesDataStore(name = "coach_marks")
