/*
 * Serializable item name paired with a count that is zero when absent.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InsightTryLessDto(
    val item: String,
    val count: Int = 0
)
