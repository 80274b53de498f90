package by.alrevex.app.domain.food

/** Тип приёма пищи и его подпись. */
enum class MealTypeChoice(val label: String) {
    /**
     * Each label holds the Russian caption for its meal type.
     */
    BREAKFAST("Завтрак"),
    LUNCH("Обед"),
    DINNER("Ужин"),
    SNACK("Перекус"),
}
