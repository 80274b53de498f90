package by.alrevex.app.domain.family

/** Результат операции: успех несёт значение [T], отказ — [FamilyError]. */
public sealed interface FamilyResult<out T> {
    public data class Success<T>(val value: T) : FamilyResult<T>

    /**
     * Because T is declared out, one FamilyResult<Nothing> fits any result type.
     */
    public data class Failure(val error: FamilyError) : FamilyResult<Nothing>
}
