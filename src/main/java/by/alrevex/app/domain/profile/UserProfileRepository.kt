package by.alrevex.app.domain.profile

import java.time.LocalDate

/** Репозиторий профиля пользователя. */
interface UserProfileRepository {

    /** Цели по питанию или null. */
    suspend fun nutritionTargets(): NutritionTargets?

    /** Обновляет данные анкеты и цель. */
    suspend fun updateProfile(draft: UserProfileDraft): ProfileResult

    /** Запись веса на указанную дату. */
    suspend fun recordWeight(weightKg: Double, measuredOn: LocalDate): ProfileResult
}
