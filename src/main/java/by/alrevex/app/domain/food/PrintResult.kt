package by.alrevex.app.domain.food

/**
 * Итог распознавания: готовый ярлык, уточняющий вопрос, ошибка или «не еда».
 */
sealed interface PrintResult {

    /** Всё распознано — ярлык собран. */
    data class Printed(val label: PrintedLabel) : PrintResult

    /** Нужно уточнение: вопрос и варианты ответа. */
    data class Clarify(
        val question: String,
        val options: List<String>,
    ) : PrintResult

    /** Распознавание не удалось. */
    data class Failed(val error: RecognitionError) : PrintResult

    /** Не еда — с коротким комментарием. */
    data class NotFood(val comment: String) : PrintResult
}
