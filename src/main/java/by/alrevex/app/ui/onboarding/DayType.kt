/*
 * Lists the three day-type answers for the activity quiz, each with a Russian title and a hint
 * naming typical jobs and daily step counts.
 */
package by.alrevex.app.ui.onboarding

enum class DayType(val title: String, val hint: String) {
    DESK(
        title = "Сижу большую часть дня",
        hint = "Офис, учёба, удалёнка, за рулём. Шагов обычно меньше 7 тысяч.",
    ),
    ON_FEET(
        title = "Много на ногах",
        hint = "Продавец, учитель, официант, медсестра, много хожу пешком. Около 10 тысяч шагов и больше.",
    ),
    PHYSICAL(
        title = "Тяжёлый физический труд",
        hint = "Стройка, склад, грузчик, курьер на велосипеде, работа в поле.",
    ),
}
