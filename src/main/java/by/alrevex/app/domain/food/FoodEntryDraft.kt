package by.alrevex.app.domain.food

import java.time.Instant
import java.time.LocalDate
import java.util.UUID

/**
 * Domain draft of a food entry; consumed by [FoodEntryRepository.save].
 */
data class FoodEntryDraft(
    val clientEntryId: UUID,
    val eatenAt: Instant,
    val localDate: LocalDate,
    val mealType: MealTypeChoice?,
    val inputSource: String,
    val comment: String?,
    val items: List<DraftItem>,
    val dishTitle: String? = null,
    val massApprox: Boolean? = null,
    val note: String? = null,
    val confidence: String? = null,
)
