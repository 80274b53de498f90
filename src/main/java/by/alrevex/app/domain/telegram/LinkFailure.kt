package by.alrevex.app.domain.telegram

/**
 * Why a link attempt failed. A small taxonomy that the feature maps to a localized message,
 * so `domain` stays free of transport types.
 */
enum class LinkFailure {
    /** The code was not accepted. */
    INVALID_CODE,

    /** Too many wrong attempts. */
    TOO_MANY_ATTEMPTS,

    /** The accounts involved conflict with each other. */
    ACCOUNTS_CONFLICT,

    /** This Telegram account is already linked to another account. */
    ALREADY_LINKED_TO_OTHER,

    /** Session lost. */
    UNAUTHORIZED,

    /** No connection. */
    NO_CONNECTION,

    /** Server error. */
    SERVER,

    /** Anything else. */
    UNKNOWN,
}
