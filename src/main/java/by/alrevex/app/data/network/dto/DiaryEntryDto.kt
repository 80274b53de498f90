/*
 * Holds one diary entry as exchanged over the network, mapped to and from JSON by
 * kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id and eatenAt must appear when decoding; any other missing field takes its default, such
 * as labelVersion 1 or empty lists.
 */
@Serializable
data class DiaryEntryDto(
    val id: String,
    val eatenAt: String,
    val mealType: String? = null,
    val inputSource: String? = null,
    val comment: String? = null,
    val totals: TotalsDto = TotalsDto(),
    val items: List<DiaryItemDto> = emptyList(),
    val clientEntryId: String? = null,
    val dishTitle: String? = null,
    val massApprox: Boolean? = null,
    val note: String? = null,
    val confidence: String? = null,
    val labelVersion: Int = 1,
    val stamps: List<StampCountDto> = emptyList(),
)
