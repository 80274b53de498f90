package by.alrevex.app.ui.onboarding

/** Частота тренировок: заголовок и подсказка для варианта ответа. */
enum class Workouts(val title: String, val hint: String) {
    /**
     * Constants run from least to most frequent training.
     */
    NONE("Не тренируюсь", "или очень редко"),
    ONE_TWO("1–2 в неделю", ""),
    THREE_FOUR("3–4 в неделю", ""),
    FIVE_PLUS("5 и больше", "в том числе по две в день"),
}
