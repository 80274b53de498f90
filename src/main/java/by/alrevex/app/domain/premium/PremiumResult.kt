package by.alrevex.app.domain.premium

/**
 * Covariant in T, so one Failure typed Nothing fits every PremiumResult<T>.
 */
sealed interface PremiumResult<out T> {

    /** Успех: возвращает результативное значение [T]. */
    data class Success<T>(val value: T) : PremiumResult<T>

    /** Переводимая ошибка [PremiumError]. */
    data class Failure(val error: PremiumError) : PremiumResult<Nothing>
}
