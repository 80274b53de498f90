/*
 * Implements CacheDao on a RoomDatabase by preparing each SQL statement on a connection that
 * performSuspending lends, binding the arguments and stepping it. Reads ask for a read-only
 * connection outside a transaction, and every write asks for a writable one inside a transaction.
 * The stale flag is kept in SQLite as an integer and turned back into a Boolean on read.
 */
package by.alrevex.app.data.cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Every query runs through the RoomDatabase passed in. Each prepared statement is closed in a
 * finally block.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CacheDao_Impl(
  __db: RoomDatabase,
) : CacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCacheEntity: EntityInsertAdapter<CacheEntity>
  init {
    this.__db = __db
    // Built once per DAO and reused by every put. The bind positions below follow the column order
    // in this query: key, json, savedAt, stale.
    this.__insertAdapterOfCacheEntity = object : EntityInsertAdapter<CacheEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `response_cache` (`key`,`json`,`savedAt`,`stale`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CacheEntity) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.json)
        statement.bindLong(3, entity.savedAt)
        // The Boolean is stored as an integer: true becomes 1 and false becomes 0.
        val _tmp: Int = if (entity.stale) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  public override suspend fun `get`(key: String): CacheEntity? {
    val _sql: String = "SELECT * FROM response_cache WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Columns are looked up by name, so their order in the table does not matter. A missing
        // column throws instead of giving an index of -1.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "savedAt")
        val _columnIndexOfStale: Int = getColumnIndexOrThrow(_stmt, "stale")
        val _result: CacheEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpSavedAt: Long
          _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
          val _tmpStale: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfStale).toInt()
          // Any non-zero value reads back as true: a stored 1 or 2 gives true, and 0 gives false.
          _tmpStale = _tmp != 0
          _result = CacheEntity(key = _tmpKey, json = _tmpJson, savedAt = _tmpSavedAt, stale = _tmpStale)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun put(entity: CacheEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCacheEntity.insert(_connection, entity)
  }

  public override suspend fun delete(key: String): Unit {
    val _sql: String = "DELETE FROM response_cache WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // For a key with no row, step changes nothing and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markStale(key: String): Unit {
    val _sql: String = "UPDATE response_cache SET stale = 1 WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markStalePrefix(prefix: String): Unit {
    // The prefix is bound as a parameter and joined to '%' inside SQL. LIKE still treats % and _
    // in the prefix as wildcards, and SQLite's LIKE ignores ASCII case by default, so the prefix
    // "Diary:" also marks "diary:today".
    val _sql: String = "UPDATE response_cache SET stale = 1 WHERE `key` LIKE ? || '%'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefix)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM response_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There are no arguments to bind; the whole table is emptied in one statement.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOlderThan(cutoffMs: Long): Unit {
    val _sql: String = "DELETE FROM response_cache WHERE savedAt < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The cutoff must use the same time units the rows were saved with, since savedAt is
        // compared as a plain number.
        _stmt.bindLong(_argIndex, cutoffMs)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The Boolean is converted inline, so this DAO needs no TypeConverter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
