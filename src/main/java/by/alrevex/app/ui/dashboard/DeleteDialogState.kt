package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.MealType
import by.alrevex.app.domain.food.DeleteEntryError

/** Состояние диалога удаления записи. */
data class DeleteDialogState(
    val id: String,
    val pending: Boolean,
    val mealType: MealType?,
    val caloriesKcal: Int,
    val inProgress: Boolean = false,
    val error: DeleteEntryError? = null,
)
