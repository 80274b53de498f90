package by.alrevex.app.ui.family

import by.alrevex.app.domain.family.Family
import by.alrevex.app.domain.family.FamilyError

/**
 * Defaults describe the first load: loading is true, loaded is false, and family, error and the
 * form fields are empty.
 */
data class FamilyUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val family: Family? = null,
    val loaded: Boolean = false,
    val error: FamilyError? = null,

    // Форма создания.
    val createName: String = "",

    // Форма присоединения.
    val joinCode: String = "",

    // Ошибка валидации формы.
    val formError: String? = null,

    // Идёт запрос create/join.
    val inFlight: Boolean = false,

    // Сообщение для пользователя.
    val message: String? = null,
)
