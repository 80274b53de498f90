/*
 * Maps the two onboarding quiz answers, day type and workout count, to an ActivityLevel and back.
 * activityLevelOf moves up the scale as the day gets more physical and as workouts increase.
 * answersOf picks one answer pair per level, and each pair maps back to the same level.
 */
package by.alrevex.app.ui.onboarding

import by.alrevex.app.domain.profile.ActivityLevel

const val WORKOUT_DEFINITION =
    "Считай занятия от 40 минут, после которых ты по-настоящему устал: зал, бег, велосипед, плавание, единоборства, командный спорт. " +
        "Прогулки, зарядка и растяжка не считаются — они уже учтены в предыдущем ответе."

/**
 * The day type shifts the whole row by a step: ON_FEET with THREE_FOUR gives MODERATE, while DESK
 * with the same count gives only LIGHT.
 */
fun activityLevelOf(day: DayType, workouts: Workouts): ActivityLevel = when (day) {
    DayType.DESK -> when (workouts) {
        Workouts.NONE -> ActivityLevel.SEDENTARY
        Workouts.ONE_TWO, Workouts.THREE_FOUR -> ActivityLevel.LIGHT
        Workouts.FIVE_PLUS -> ActivityLevel.MODERATE
    }
    DayType.ON_FEET -> when (workouts) {
        Workouts.NONE, Workouts.ONE_TWO -> ActivityLevel.LIGHT
        Workouts.THREE_FOUR -> ActivityLevel.MODERATE
        Workouts.FIVE_PLUS -> ActivityLevel.HIGH
    }
    DayType.PHYSICAL -> when (workouts) {
        Workouts.NONE -> ActivityLevel.MODERATE
        Workouts.ONE_TWO, Workouts.THREE_FOUR -> ActivityLevel.HIGH
        Workouts.FIVE_PLUS -> ActivityLevel.ATHLETE
    }
}

/** Обратно: уровень активности → ответы анкеты. */
fun answersOf(level: ActivityLevel): Pair<DayType, Workouts> = when (level) {
    ActivityLevel.SEDENTARY -> DayType.DESK to Workouts.NONE
    // THREE_FOUR is chosen because DESK with ONE_TWO or THREE_FOUR both yield LIGHT in
    // activityLevelOf.
    ActivityLevel.LIGHT -> DayType.DESK to Workouts.THREE_FOUR
    ActivityLevel.MODERATE -> DayType.ON_FEET to Workouts.THREE_FOUR
    ActivityLevel.HIGH -> DayType.PHYSICAL to Workouts.THREE_FOUR
    ActivityLevel.ATHLETE -> DayType.PHYSICAL to Workouts.FIVE_PLUS
}
