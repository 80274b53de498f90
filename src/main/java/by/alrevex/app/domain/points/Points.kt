package by.alrevex.app.domain.points

import java.time.LocalDate

/** Полное состояние гейминга. `todayCounted` — засчитан ли сегодняшний день в серии;
 *  `nextBonusIn` — дней до ближайшего бонус-рубежа. */
data class Points(
    val balance: Long,
    val currentStreak: Int,
    val todayCounted: Boolean,
    val lastCountedDay: LocalDate?,
    val compliantDays: Long,
    val nextBonusIn: Int,
    val achievements: List<AchievementView>,
    val recent: List<PointEntry>,
    val quests: List<QuestView> = emptyList(),
    val normApplies: Boolean = true,
)
