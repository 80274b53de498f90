/*
 * Data shape for one peer entry read from JSON via kotlinx.serialization, with nested totals,
 * items and stamp counts.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id and eatenAt must be present when decoding; any other absent key takes its default of
 * null, an empty list or false.
 */
@Serializable
data class PeerEntryDto(
    val id: String,
    val eatenAt: String,
    val mealType: String? = null,
    val dishTitle: String? = null,
    val totals: TotalsDto? = null,
    val items: List<PeerItemDto> = emptyList(),
    val massApprox: Boolean = false,
    val stamps: List<StampCountDto> = emptyList(),
    /** Отметка текущего пользователя по этой записи, иначе null. */
    val myStamp: String? = null,
)
