package by.alrevex.app.domain.family

/** Семья пользователя, её участники и сводка. */
public data class Family(
    val id: String,
    val name: String,
    val inviteCode: String,
    val myRole: FamilyRole,
    val maxMembers: Int,
    val summary: FamilySummary,
    val members: List<FamilyMember>,
)
