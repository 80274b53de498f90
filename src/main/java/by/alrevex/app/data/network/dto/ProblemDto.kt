package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

// Error body returned by the server; every field is optional.
@Serializable
data class ProblemDto(
    val reason: String? = null,
    val detail: String? = null,
    val title: String? = null,
    val status: Int? = null,

    val balance: Long? = null,
    val price: Int? = null,

    val availableDays: Int? = null,

    val limit: Int? = null,

    val retryAfterSeconds: Long? = null,

    val errorId: String? = null,
)
