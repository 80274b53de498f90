/*
 * Serializable request body for registering a device token; platform defaults to ANDROID.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceRequestDto(
    val token: String,
    val platform: String = "ANDROID",
)
