package by.alrevex.app.domain.family

/** Ошибка операции с семьёй. */
public sealed interface FamilyError {
    /** Нет авторизации. */
    public data object Unauthorized : FamilyError

    /** Бизнес-отказ со стабильной причиной [reason]. */
    public data class Rejected(val reason: FamilyReason) : FamilyError

    /** Ошибка сервера с кодом [code]. */
    public data class Server(val code: Int) : FamilyError

    /** Сбой сети. */
    public data object Network : FamilyError
}
