package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * A friend's diary for one date.
 */
@Serializable
data class PeerDiaryResponseDto(
    val userId: String,
    val displayName: String? = null,
    val username: String? = null,
    val spineColor: Int = 0,
    val bookmarkColor: Int = 0,
    val photoVersion: Int = 0,
    val date: String,
    val today: String? = null,
    val dishesVisible: Boolean = false,
    val numbersVisible: Boolean = false,
    /** the owner's logging streak. */
    val streak: Int = 0,
    /** how many meals the owner logged this day. */
    val mealCount: Int = 0,
    val consumed: TotalsDto? = null,
    val targets: TargetsDto? = null,
    val entries: List<PeerEntryDto> = emptyList()
)
