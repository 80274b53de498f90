/*
 * Carries a user profile decoded from a network response with kotlinx.serialization; only userId
 * must be present, and any other missing key takes its declared default.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to defaults rather than failing decoding: the colors, dayStartMinutes and
 * photoVersion become zero, hasPhoto becomes false, and ageGroup becomes "ADULT".
 */
@Serializable
data class ProfileResponseDto(
    val userId: String,
    val displayName: String? = null,
    val email: String? = null,
    val username: String? = null,
    val sex: String? = null,
    val birthDate: String? = null,
    val heightCm: Int? = null,
    val goal: String? = null,
    val activityLevel: String? = null,
    val weightKg: Double? = null,
    val spineColor: Int = 0,
    val bookmarkColor: Int = 0,
    val dayStartMinutes: Int = 0,
    val friendCode: String? = null,
    val hasPhoto: Boolean = false,
    val photoVersion: Int = 0,
    val ageGroup: String = "ADULT",
    val targetsSource: String? = null
)
