package by.alrevex.app.domain.notebook

import java.time.LocalDate

/** Участник семьи в выбранном дне. */
data class FridgeMember(
    val userId: String,
    val displayName: String?,
    val me: Boolean,
    val owner: Boolean,
    val bookmarkColor: Int,
    val photoVersion: Int,
    /** Выбранный день. */
    val date: LocalDate?,
    val dishesVisible: Boolean,
    val numbersVisible: Boolean,
    val mealCount: Int,
    val caloriesConsumed: Int?,
    val caloriesTarget: Int?,
    val meals: List<FridgeMeal>,
)
