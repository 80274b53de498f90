/*
 * Serializable profile update body; all five fields are required, and only the height is numeric.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileRequestDto(
    val sex: String,
    val birthDate: String,
    val heightCm: Int,
    val goal: String,
    val activityLevel: String,
)
