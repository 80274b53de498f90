/*
 * Bundles profile, entitlements, friend code, update and message into one immutable value; since
 * each field defaults to null or false, CoverUiState() is an empty, idle state.
 */
package by.alrevex.app.ui.cover

import by.alrevex.app.data.update.UpdateInfo
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.premium.Entitlements

data class CoverUiState(
    val profile: NotebookProfile? = null,
    val entitlements: Entitlements? = null,
    val friendCode: String? = null,
    val busy: Boolean = false,
    val update: UpdateInfo? = null,
    val message: String? = null,
)
