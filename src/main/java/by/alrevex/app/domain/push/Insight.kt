package by.alrevex.app.domain.push

import java.time.Instant
import java.time.LocalDate

/**
 * Доменная модель блока «Инсайт дня».
 */
data class Insight(
    val id: String,
    val date: LocalDate,
    val content: String,
    /** Время создания; `null`, если не задано. */
    val createdAt: Instant?,
)
