package by.alrevex.app.domain.notebook

/** Стоп-лист пользователя и предпочитаемое название. */
data class StopListPrefs(val avoid: List<String>, val bad: List<String>, val preferredName: String?)
