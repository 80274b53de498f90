package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

/**
 * Настройки учёта. Режимы хранятся строками, флаги и числа — примитивами; у каждого поля есть
 * значение по умолчанию.
 */
@Serializable
data class CountingSettings(
    val numbers: String = "EXACT",
    val aiMode: String = "FAST",
    val printNote: Boolean = true,
    val printMass: Boolean = true,
    val printBarcode: Boolean = true,
    /** Границы суток, минуты от полуночи. 0 = 00:00, 240 = 04:00. */
    val dayStartMinutes: Int = 0,
)
