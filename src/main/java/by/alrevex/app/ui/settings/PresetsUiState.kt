package by.alrevex.app.ui.settings

import by.alrevex.app.domain.notebook.Preset

/**
 * Состояние экрана пресетов: список шаблонов, разовое сообщение для пользователя и признак того,
 * что шаблон только что вклеен в сегодняшний день.
 */
data class PresetsUiState(
    /**
     * Список шаблонов: null — ещё ничего не загружено. На ошибке загрузки сохраняется последний
     * известный список (или пустой, если его не было).
     */
    val presets: List<Preset>? = null,
    val message: String? = null,
    val printed: Boolean = false,
)
