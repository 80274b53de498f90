/*
 * Formats paywall text in Russian: an expiry date, and counted nouns whose word form plural picks
 * from three given variants.
 */
package by.alrevex.app.ui.premium

import by.alrevex.app.ui.components.plural

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val UNTIL = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

/**
 * Converts to the device's default time zone first, so the shown day follows local midnight.
 */
fun formatUntil(instant: Instant): String =
    "до ${instant.atZone(ZoneId.systemDefault()).toLocalDate().format(UNTIL)}"

fun pointsWord(count: Long): String =
    plural(count, "балл", "балла", "баллов")

fun pointsWord(count: Int): String = pointsWord(count.toLong())

fun daysWord(count: Int): String =
    plural(count, "день", "дня", "дней")
