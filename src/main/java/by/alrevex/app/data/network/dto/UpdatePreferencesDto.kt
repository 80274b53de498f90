/*
 * Serializable preference update body; each field defaults to null, so callers can fill in any
 * subset.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePreferencesDto(
    val preferredName: String? = null,
    val allergies: List<String>? = null,
    val intolerances: List<String>? = null
)
