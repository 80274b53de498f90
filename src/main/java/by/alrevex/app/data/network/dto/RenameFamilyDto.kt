/*
 * Serializable request body carrying only the new name for a family.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RenameFamilyDto(val name: String)
