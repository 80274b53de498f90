/*
 * Immutable snapshot of the settings screen's profile, stop list, privacy choices and message.
 */
package by.alrevex.app.ui.settings

import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.notebook.FamilyPrivacy
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.StopListPrefs

/**
 * Every field defaults to null, so SettingsUiState() starts empty, and copy can change one field
 * while keeping the others.
 */
data class SettingsUiState(
    val profile: NotebookProfile? = null,
    val stopList: StopListPrefs? = null,
    val friendPrivacy: FriendPrivacy? = null,
    val familyPrivacy: FamilyPrivacy? = null,
    val message: String? = null
)
