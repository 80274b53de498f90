/*
 * Enumerates the stable codes that FamilyError.Rejected carries to say why a family operation was
 * refused.
 */
package by.alrevex.app.domain.family

/** Стабильные коды причины отказа. */
public enum class FamilyReason {
    ALREADY_IN_FAMILY,

    NOT_IN_FAMILY,

    FAMILY_CODE_NOT_FOUND,

    FAMILY_FULL,

    NOT_OWNER,

    MEMBER_NOT_FOUND,

    CANNOT_REMOVE_SELF,

    UNKNOWN,
}
