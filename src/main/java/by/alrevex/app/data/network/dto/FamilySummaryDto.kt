/*
 * Kotlinx-serializable holder of four integer counts exchanged in network payloads.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FamilySummaryDto(
    val members: Int,
    val visible: Int,
    val logged: Int,
    val withinTarget: Int,
)
