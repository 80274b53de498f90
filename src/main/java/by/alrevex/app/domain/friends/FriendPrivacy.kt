package by.alrevex.app.domain.friends

/**
 * Приватность sharing — granular флаги показа по друзьям.
 *
 * - shareProgress: % от цели.
 * - shareCalories: сырые ккал (consumed vs target).
 * - shareMealCount: сколько раз ел сегодня.
 * - shareDishes: показ блюд; по умолчанию false.
 */
data class FriendPrivacy(
    val shareProgress: Boolean,
    val shareCalories: Boolean,
    val shareMealCount: Boolean,
    val shareDishes: Boolean = false,
)
