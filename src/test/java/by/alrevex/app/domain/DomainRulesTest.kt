/*
 * Checks three domain rules apart from the app: when a Cached value counts as fresh, which date
 * logicalToday returns for a given day start, and that settings JSON with missing fields decodes
 * to the defaults.
 */
package by.alrevex.app.domain

import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.NotebookSettings
import by.alrevex.app.domain.settings.logicalToday
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DomainRulesTest {

    @Test
    fun cachedValueIsFreshUpToItsAgeButNotWhenStaleOrFromTheFuture() {
        val cached = Cached("diary", savedAt = 1_000, stale = false)
        // Saved at 1000 and read at 61000 gives an age of exactly 60000, still within the limit.
        assertTrue(cached.isFresh(maxAgeMs = 60_000, now = 61_000))
        assertFalse(cached.isFresh(maxAgeMs = 60_000, now = 61_001))
        // A clock at 999, before the save, counts as a value from the future.
        assertFalse(cached.isFresh(maxAgeMs = 60_000, now = 999))
        assertFalse(cached.copy(stale = true).isFresh(maxAgeMs = 60_000, now = 1_000))
    }

    @Test
    fun logicalDayStartsAtTheDayStart() {
        val early = NotebookSettings(counting = CountingSettings(dayStartMinutes = 4 * 60))
        // With the day starting at 04:00, any time before 04:00 still belongs to yesterday's
        // notebook day.
        val expected = if (LocalTime.now().isBefore(LocalTime.of(4, 0))) LocalDate.now().minusDays(1) else LocalDate.now()
        assertEquals(expected, early.logicalToday())
        assertEquals(LocalDate.now(), NotebookSettings().logicalToday())
    }

    @Test
    fun settingsMissingFromTheServerDecodeToTheDefaults() {
        // Only dayStartMinutes is present; every other field must take its default.
        val decoded = Json.decodeFromString<NotebookSettings>("{\"counting\":{\"dayStartMinutes\":240}}")
        assertEquals(NotebookSettings().copy(counting = CountingSettings(dayStartMinutes = 240)), decoded)
    }
}
