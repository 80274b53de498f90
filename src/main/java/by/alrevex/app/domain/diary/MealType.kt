package by.alrevex.app.domain.diary

/**
 * fromServer matches these names exactly and case-sensitively, so renaming a constant changes what
 * is recognised.
 */
public enum class MealType {
    BREAKFAST, LUNCH, DINNER, SNACK;

    public companion object {
        /** Тип приёма пищи по имени с сервера; `null`, если имя не распознано. */
        public fun fromServer(value: String?): MealType? = entries.find { it.name == value }
    }
}
