/*
 * Maps the profile enums Sex, Goal and ActivityLevel to Russian display labels, and gives goals
 * and activity levels a one-line hint each.
 */
package by.alrevex.app.ui.onboarding

import by.alrevex.app.domain.profile.ActivityLevel
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.domain.profile.Sex

/**
 * Each when here is an exhaustive expression with no else, so a new enum constant will not compile
 * until it gets its own string.
 */
fun Sex.label(): String = when (this) {
    Sex.MALE -> "Мужчина"
    Sex.FEMALE -> "Женщина"
}

/** Russian goal labels. */
fun Goal.label(): String = when (this) {
    Goal.LOSE -> "Похудеть"
    Goal.MAINTAIN -> "Держать вес"
    Goal.GAIN -> "Набрать массу"
}

/**
 * Goal hints state the intake relative to what the user spends: a deficit of about 0.5 kg a week,
 * parity, or a small surplus.
 */
fun Goal.hint(): String = when (this) {
    Goal.LOSE -> "Норма чуть ниже того, что ты тратишь. Минус примерно 0,5 кг в неделю — без голодовок."
    Goal.MAINTAIN -> "Ешь столько, сколько тратишь. Подходит, если хочешь просто понимать, что ешь."
    Goal.GAIN -> "Небольшой профицит. Лучше всего — вместе с силовыми тренировками."
}

/** Russian activity labels. */
fun ActivityLevel.label(): String = when (this) {
    ActivityLevel.SEDENTARY -> "Сидячий день, без спорта"
    ActivityLevel.LIGHT -> "Немного движения"
    ActivityLevel.MODERATE -> "Активный"
    ActivityLevel.HIGH -> "Очень активный"
    ActivityLevel.ATHLETE -> "Спорт или тяжёлый труд каждый день"
}

/**
 * Activity hints spell out each level, from a seated day with no training up to hard labour plus
 * near-daily training.
 */
fun ActivityLevel.hint(): String = when (this) {
    ActivityLevel.SEDENTARY -> "Сижу весь день, тренировок нет"
    ActivityLevel.LIGHT -> "Сижу, но тренируюсь 1–4 раза в неделю — или много хожу"
    ActivityLevel.MODERATE -> "На ногах и тренируюсь 3–4 раза — или сижу, но тренируюсь почти каждый день"
    ActivityLevel.HIGH -> "Физическая работа и тренировки"
    ActivityLevel.ATHLETE -> "Тяжёлый труд и тренировки почти каждый день"
}
