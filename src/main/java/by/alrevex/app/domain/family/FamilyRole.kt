package by.alrevex.app.domain.family

/** Роль в семье. */
public enum class FamilyRole {
    /**
     * Both Family.myRole and each member's role draw on these two values only.
     */
    OWNER,
    MEMBER,
}
