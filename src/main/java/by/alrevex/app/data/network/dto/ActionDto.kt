/*
 * Serializable network record of one action, carrying its kind, title, optional before and after
 * text, status and list of changes.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take their declared defaults.
 */
@Serializable
data class ActionDto(
    val id: String,
    val kind: String,
    val title: String,
    val before: String? = null,
    val after: String? = null,
    val status: String = "PENDING",
    val resultText: String? = null,
    val changes: List<String> = emptyList(),
)
