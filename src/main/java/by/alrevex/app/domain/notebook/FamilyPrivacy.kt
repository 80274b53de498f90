package by.alrevex.app.domain.notebook

/** Self-set privacy toggles: whether this user's dishes and calories may be shared. */
data class FamilyPrivacy(
    val shareDishes: Boolean,
    val shareCalories: Boolean,
)
