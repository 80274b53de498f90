/*
 * Carries one quest through kotlinx.serialization, pairing its goal and reward with progress and
 * completion flags.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Input may leave out fields that have defaults; fields without them, such as id and reward, are
 * required.
 */
@Serializable
data class QuestViewDto(
    val id: String,
    val title: String,
    val description: String = "",
    val metric: String,
    val unit: String = "DAY",
    val requiredCount: Int,
    val consecutive: Boolean = false,
    val thresholdTime: String? = null,
    val reward: Int,
    val startsOn: String,
    val endsOn: String,
    val progress: Int = 0,
    val rewarded: Boolean = false,
    val finished: Boolean = false,
)
