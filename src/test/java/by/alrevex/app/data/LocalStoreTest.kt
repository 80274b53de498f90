/*
 * Checks the on-device stores directly under Robolectric: the response cache's stale marking and
 * pruning, the Room migration of the pending-entry table from version 1, and CryptoManager's
 * encrypt and decrypt. Each test builds its own objects from the DatabaseModule providers or
 * constructors, with no network involved.
 */
package by.alrevex.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.cache.CacheEntity
import by.alrevex.app.data.cache.CacheKeys
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.local.CryptoManager
import by.alrevex.app.data.local.entry.PendingEntryEntity
import by.alrevex.app.di.DatabaseModule
import by.alrevex.app.di.NetworkModule
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun responseCacheMarksDiaryRowsStaleAndPrunesOldRows() = runBlocking {
        val dao = DatabaseModule.provideCacheDao(DatabaseModule.provideCacheDatabase(context))
        val cache = ResponseCache(dao, NetworkModule.provideJson())
        val day = LocalDate.of(2026, 3, 2)
        cache.write(CacheKeys.diary(day), String.serializer(), "day")
        cache.write(CacheKeys.diary(day.plusDays(1)), String.serializer(), "next")
        cache.write("chat", String.serializer(), "history")
        // The row is dated 61 days back (61 × 86,400,000 ms), and the test expects prune to delete
        // it. Its stored JSON is a quoted string.
        dao.put(CacheEntity("old", "\"x\"", System.currentTimeMillis() - 61L * 86_400_000, false))

        // diaryChanged(null) marks the diary rows of both days stale, while the chat row is
        // expected to stay fresh.
        cache.diaryChanged(null)
        cache.prune()

        // A second cache over the same rows sees what the first one stored.
        val reread = ResponseCache(dao, NetworkModule.provideJson())
        assertTrue(reread.read(CacheKeys.diary(day), String.serializer())!!.stale)
        assertTrue(reread.read(CacheKeys.diary(day.plusDays(1)), String.serializer())!!.stale)
        assertFalse(reread.read("chat", String.serializer())!!.stale)
        // read gives null for the row that prune removed.
        assertNull(reread.read("old", String.serializer()))
    }

    @Test
    fun migrationOneToTwoKeepsQueuedEntries() = runBlocking {
        // provideDatabase opens this file name, so the version-1 database written here is what
        // Room finds and migrates.
        val file = context.getDatabasePath("calories.db").apply { parentFile!!.mkdirs() }
        // The table is created in its version-1 shape, without the newer columns such as
        // dishTitle.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE pending_entries (clientEntryId TEXT NOT NULL, eatenAt TEXT NOT NULL, " +
                    "localDate TEXT NOT NULL, mealType TEXT, inputSource TEXT NOT NULL, comment TEXT, " +
                    "itemsJson TEXT NOT NULL, attempts INTEGER NOT NULL, lastError TEXT, " +
                    "queuedAt INTEGER NOT NULL, PRIMARY KEY(clientEntryId))",
            )
            db.execSQL(
                "INSERT INTO pending_entries VALUES ('c1', '2026-03-02T08:00:00Z', '2026-03-02', " +
                    "'BREAKFAST', 'TEXT', NULL, '[]', 0, NULL, 1)",
            )
            // Setting user_version to 1 makes Room run its migration from version 1 when it opens
            // the file.
            db.version = 1
        }

        val dao = DatabaseModule.providePendingEntryDao(DatabaseModule.provideDatabase(context))

        // Room opens, and so migrates, on the first query.
        val kept = dao.observeByDate("2026-03-02").first().single()
        assertEquals("c1", kept.clientEntryId)
        // The new column is null for the carried-over row.
        assertNull(kept.dishTitle)
        // Writing the new fields shows that the migrated table accepts them.
        dao.upsert(kept.copy(dishTitle = "Каша", massApprox = true))
        assertEquals("Каша", dao.observeByDate("2026-03-02").first().single().dishTitle)
    }

    @Test
    fun cryptoRoundTripsAndRefusesForeignValues() {
        val crypto = CryptoManager()
        val sealed = crypto.encrypt("refresh-token")
        // The sealed value differs from the plain text.
        assertNotEquals("refresh-token", sealed)
        assertEquals("refresh-token", crypto.decrypt(sealed))
        // decrypt returns null instead of throwing, both for a value this manager did not seal and
        // for text that is not base64 at all.
        assertNull(crypto.decrypt("bm90IG91cnM="))
        assertNull(crypto.decrypt("%%%"))
    }
}
