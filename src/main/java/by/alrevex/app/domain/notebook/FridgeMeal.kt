package by.alrevex.app.domain.notebook

import java.time.Instant

/** Одно блюдо в дне участника. */
data class FridgeMeal(
    val entryId: String,
    val eatenAt: Instant,
    val title: String?,
    val caloriesKcal: Int?,
    val stamps: List<StampCount>,
    val myStamp: StampKind?,
)
