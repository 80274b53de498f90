/*
 * Implements CaloriesDatabase on top of Room with one table, pending_entries, at schema version 2.
 * createOpenDelegate bundles the callbacks for creating and dropping the table, opening the
 * database and checking its schema. Schema checking compares the expected column set with the
 * table actually read from disk, so a migrated table must end up identical to a freshly created
 * one. The invalidation tracker watches only pending_entries. The DAO is built lazily on the first
 * pendingEntryDao() call and reused after that.
 */
package by.alrevex.app.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import by.alrevex.app.data.local.entry.PendingEntryDao
import by.alrevex.app.data.local.entry.PendingEntryDao_Impl
import kotlin.reflect.KClass

internal class CaloriesDatabase_Impl : CaloriesDatabase() {
  /**
   * The DAO is built once, on first access, and tied to this database instance; every later call
   * returns the same object.
   */
  private val _pendingEntryDao: Lazy<PendingEntryDao> = lazy {
    PendingEntryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 here matches the @Database version and the target version of MIGRATION_1_2.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "9f782f653dcb0eb989e0b58d5847bcf3", "5db1b4536aa0a6226d8441a144e58a8d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // This is the v1 column set plus the four columns MIGRATION_1_2 adds, so new installs and
        // upgraded installs end with the same table. clientEntryId is the primary key, so two rows
        // cannot share a client id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_entries` (`clientEntryId` TEXT NOT NULL, `eatenAt` TEXT NOT NULL, `localDate` TEXT NOT NULL, `mealType` TEXT, `inputSource` TEXT NOT NULL, `comment` TEXT, `itemsJson` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, `queuedAt` INTEGER NOT NULL, `dishTitle` TEXT, `massApprox` INTEGER, `note` TEXT, `confidence` TEXT, PRIMARY KEY(`clientEntryId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one identity row, even if this runs
        // again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f782f653dcb0eb989e0b58d5847bcf3')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only pending_entries is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `pending_entries`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit = Unit

      public override fun onOpen(connection: SQLiteConnection) {
        // Change tracking is set up on every open, before the table is queried.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step, including MIGRATION_1_2.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit = Unit

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPendingEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary-key position 1 marks clientEntryId as the only key column; every other column
        // passes 0. The boolean mirrors NOT NULL in the CREATE statement.
        _columnsPendingEntries.put("clientEntryId", TableInfo.Column("clientEntryId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("eatenAt", TableInfo.Column("eatenAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("mealType", TableInfo.Column("mealType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("inputSource", TableInfo.Column("inputSource", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("itemsJson", TableInfo.Column("itemsJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("queuedAt", TableInfo.Column("queuedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // These four columns are nullable, which matches the ADD COLUMN statements in
        // MIGRATION_1_2; declaring any of them differently there would fail the equality check
        // below.
        _columnsPendingEntries.put("dishTitle", TableInfo.Column("dishTitle", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("massApprox", TableInfo.Column("massApprox", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("note", TableInfo.Column("note", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingEntries.put("confidence", TableInfo.Column("confidence", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingEntries: TableInfo = TableInfo("pending_entries", _columnsPendingEntries,
            _foreignKeysPendingEntries, _indicesPendingEntries)
        // Reads the columns, foreign keys and indices that actually exist in the table on this
        // connection.
        val _existingPendingEntries: TableInfo = read(connection, "pending_entries")
        // Any mismatch fails validation, whether a column is missing, extra, retyped or differs in
        // nullability. For example, a v1 table that was never migrated lacks dishTitle and is
        // rejected with both shapes in the message.
        if (!_infoPendingEntries.equals(_existingPendingEntries)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |pending_entries(by.alrevex.app.data.local.entry.PendingEntryEntity).
              | Expected:
              |${_infoPendingEntries}
              | Found:
              |${_existingPendingEntries}
              """.trimMargin())
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // No shadow or view tables exist, so observers are notified only for pending_entries.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_entries")
  }

  public override fun clearAllTables() {
    // Deletes the rows of pending_entries, the only table this database declares.
    super.performClear(false, "pending_entries")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Type converters needed by the DAO are registered under the DAO's class.
    _typeConvertersMap.put(PendingEntryDao::class, PendingEntryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // The set is empty because there are no auto-migrations; version upgrades depend on
    // hand-written migrations such as MIGRATION_1_2.
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the single lazily built DAO.
   */
  public override fun pendingEntryDao(): PendingEntryDao = _pendingEntryDao.value
}
