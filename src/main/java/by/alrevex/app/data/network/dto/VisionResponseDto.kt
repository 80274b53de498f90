/*
 * Serializable response model in which every property has a default, so JSON that lacks any of
 * these keys still decodes.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VisionResponseDto(
    val recognized: Boolean = false,
    val comment: String? = null,
    val items: List<VisionItemDto> = emptyList(),
    val totals: VisionTotalsDto = VisionTotalsDto(),
    val dish: String? = null,
    val massGrams: Double? = null,
    val massApprox: Boolean = false,
    val note: String? = null,
    val confidence: String? = null,
    val clarifyingQuestion: ClarifyDto? = null,
)
