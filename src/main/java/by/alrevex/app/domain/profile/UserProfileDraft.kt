package by.alrevex.app.domain.profile

import java.time.LocalDate

/** Черновик/новое значение данных профиля. Заполняется частично. */
data class UserProfileDraft(
    val sex: Sex? = null,
    val birthDate: LocalDate? = null,
    val heightCm: Int? = null,
    val weightKg: Double? = null,
    val goal: Goal? = null,
    val activityLevel: ActivityLevel? = null,
)
