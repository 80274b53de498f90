/*
 * Decodes a diary response; every field except date has a default, so only date must be present in
 * the JSON.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DiaryResponseDto(
    val date: String,
    val today: String? = null,
    val consumed: TotalsDto = TotalsDto(),
    val targets: TargetsDto? = null,
    val entries: List<DiaryEntryDto> = emptyList(),
)
