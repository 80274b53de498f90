package by.alrevex.app.domain.notebook

/** Outcome of an action: success with a value, or failure with a message. */
sealed interface Outcome<out T> {
    data class Ok<T>(val value: T) : Outcome<T>
    /**
     * As Outcome<Nothing>, Fail fits any Outcome<T> through the covariant type parameter.
     */
    data class Fail(val message: String, val code: Int? = null, val reason: String? = null) : Outcome<Nothing>
}
