/*
 * Serializable wrapper for one friend code; the field has no default, so decoding requires it.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendCodeDto(val code: String)
