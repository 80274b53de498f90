/*
 * Implements PendingEntryDao against a RoomDatabase by preparing and binding SQLite statements
 * directly. Writes go through one shared insert adapter or through a prepared DELETE or UPDATE,
 * each run on a writable connection inside a transaction. Reads prepare a SELECT * statement, look
 * up each column index by name once, and then copy every row into a PendingEntryEntity field by
 * field. observeByDate wraps its query in a Flow that runs again whenever pending_entries changes,
 * so each write made here sends a fresh list to its collectors. Nullable columns are checked with
 * isNull before they are read, and every statement is closed in a finally block.
 */
package by.alrevex.app.data.local.entry

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PendingEntryDao_Impl(
  __db: RoomDatabase,
) : PendingEntryDao {
  /**
   * Every method runs against this database and borrows a connection from it through
   * performSuspending or createFlow rather than keeping one open.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call.
   */
  private val __insertAdapterOfPendingEntryEntity: EntityInsertAdapter<PendingEntryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingEntryEntity = object : EntityInsertAdapter<PendingEntryEntity>() {
      // Fourteen placeholders, filled by bind() in this column order, so adding a column means
      // extending both this list and the bind indexes. With OR REPLACE, a row whose key clashes is
      // removed and this entity is written in full, so attempts and lastError take the entity's
      // values rather than the stored ones.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pending_entries` (`clientEntryId`,`eatenAt`,`localDate`,`mealType`,`inputSource`,`comment`,`itemsJson`,`attempts`,`lastError`,`queuedAt`,`dishTitle`,`massApprox`,`note`,`confidence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingEntryEntity) {
        statement.bindText(1, entity.clientEntryId)
        statement.bindText(2, entity.eatenAt)
        statement.bindText(3, entity.localDate)
        // Null fields bind SQL NULL explicitly, so replacing a row wipes any earlier value held in
        // that column.
        val _tmpMealType: String? = entity.mealType
        if (_tmpMealType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMealType)
        }
        statement.bindText(5, entity.inputSource)
        val _tmpComment: String? = entity.comment
        if (_tmpComment == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpComment)
        }
        statement.bindText(7, entity.itemsJson)
        statement.bindLong(8, entity.attempts.toLong())
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpLastError)
        }
        statement.bindLong(10, entity.queuedAt)
        val _tmpDishTitle: String? = entity.dishTitle
        if (_tmpDishTitle == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpDishTitle)
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
        // NULL.
        val _tmpMassApprox: Int? = entity.massApprox?.let { if (it) 1 else 0 }
        if (_tmpMassApprox == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpMassApprox.toLong())
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpNote)
        }
        val _tmpConfidence: String? = entity.confidence
        if (_tmpConfidence == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpConfidence)
        }
      }
    }
  }

  /**
   * Runs on a writable connection (false) inside a transaction (true), so a failed insert leaves
   * the table unchanged.
   */
  public override suspend fun upsert(entry: PendingEntryEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPendingEntryEntity.insert(_connection, entry)
  }

  public override fun observeByDate(date: String): Flow<List<PendingEntryEntity>> {
    val _sql: String = "SELECT * FROM pending_entries WHERE localDate = ? ORDER BY queuedAt"
    // Watches pending_entries: the block runs once when collection starts and again after any
    // write to that table, including upsert, delete and markFailed here. The false argument means
    // the read itself runs outside a transaction.
    return createFlow(__db, false, arrayOf("pending_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The date is compared as text, so it must match the stored localDate string exactly to
        // select a row.
        _stmt.bindText(_argIndex, date)
        // Indexes are looked up by name because the query selects *, and the lookup throws if the
        // table lacks a column the entity needs, before any row is read.
        val _columnIndexOfClientEntryId: Int = getColumnIndexOrThrow(_stmt, "clientEntryId")
        val _columnIndexOfEatenAt: Int = getColumnIndexOrThrow(_stmt, "eatenAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfMealType: Int = getColumnIndexOrThrow(_stmt, "mealType")
        val _columnIndexOfInputSource: Int = getColumnIndexOrThrow(_stmt, "inputSource")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfQueuedAt: Int = getColumnIndexOrThrow(_stmt, "queuedAt")
        val _columnIndexOfDishTitle: Int = getColumnIndexOrThrow(_stmt, "dishTitle")
        val _columnIndexOfMassApprox: Int = getColumnIndexOrThrow(_stmt, "massApprox")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        // A date with no entries returns an empty list, never null.
        val _result: MutableList<PendingEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingEntryEntity
          val _tmpClientEntryId: String
          _tmpClientEntryId = _stmt.getText(_columnIndexOfClientEntryId)
          val _tmpEatenAt: String
          _tmpEatenAt = _stmt.getText(_columnIndexOfEatenAt)
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpMealType: String?
          if (_stmt.isNull(_columnIndexOfMealType)) {
            _tmpMealType = null
          } else {
            _tmpMealType = _stmt.getText(_columnIndexOfMealType)
          }
          val _tmpInputSource: String
          _tmpInputSource = _stmt.getText(_columnIndexOfInputSource)
          val _tmpComment: String?
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment)
          }
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpAttempts: Int
          // SQLite returns integers as 64-bit values, and this narrows attempts to the entity's
          // Int.
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          val _tmpQueuedAt: Long
          _tmpQueuedAt = _stmt.getLong(_columnIndexOfQueuedAt)
          val _tmpDishTitle: String?
          if (_stmt.isNull(_columnIndexOfDishTitle)) {
            _tmpDishTitle = null
          } else {
            _tmpDishTitle = _stmt.getText(_columnIndexOfDishTitle)
          }
          val _tmpMassApprox: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfMassApprox)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMassApprox).toInt()
          }
          // Any nonzero value reads as true, so a stored 2 becomes true and 0 becomes false, while
          // NULL stays null.
          _tmpMassApprox = _tmp?.let { it != 0 }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpConfidence: String?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          }
          // Named arguments tie each column value to its constructor field, so the mapping does
          // not depend on parameter order.
          _item = PendingEntryEntity(clientEntryId = _tmpClientEntryId, eatenAt = _tmpEatenAt, localDate = _tmpLocalDate, mealType = _tmpMealType, inputSource = _tmpInputSource, comment = _tmpComment, itemsJson = _tmpItemsJson, attempts = _tmpAttempts, lastError = _tmpLastError, queuedAt = _tmpQueuedAt, dishTitle = _tmpDishTitle, massApprox = _tmpMassApprox, note = _tmpNote, confidence = _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row mapping
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun oldest(limit: Int): List<PendingEntryEntity> {
    val _sql: String = "SELECT * FROM pending_entries ORDER BY queuedAt LIMIT ?"
    // Runs read-only (true) without a transaction (false), and returns a one-time snapshot instead
    // of a Flow.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as an integer: 0 returns an empty list, and in SQLite a negative
        // LIMIT removes the cap and returns every row.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Row mapping here matches observeByDate column for column, so a schema change must be
        // applied in both places.
        val _columnIndexOfClientEntryId: Int = getColumnIndexOrThrow(_stmt, "clientEntryId")
        val _columnIndexOfEatenAt: Int = getColumnIndexOrThrow(_stmt, "eatenAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfMealType: Int = getColumnIndexOrThrow(_stmt, "mealType")
        val _columnIndexOfInputSource: Int = getColumnIndexOrThrow(_stmt, "inputSource")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfQueuedAt: Int = getColumnIndexOrThrow(_stmt, "queuedAt")
        val _columnIndexOfDishTitle: Int = getColumnIndexOrThrow(_stmt, "dishTitle")
        val _columnIndexOfMassApprox: Int = getColumnIndexOrThrow(_stmt, "massApprox")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _result: MutableList<PendingEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingEntryEntity
          val _tmpClientEntryId: String
          _tmpClientEntryId = _stmt.getText(_columnIndexOfClientEntryId)
          val _tmpEatenAt: String
          _tmpEatenAt = _stmt.getText(_columnIndexOfEatenAt)
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpMealType: String?
          if (_stmt.isNull(_columnIndexOfMealType)) {
            _tmpMealType = null
          } else {
            _tmpMealType = _stmt.getText(_columnIndexOfMealType)
          }
          val _tmpInputSource: String
          _tmpInputSource = _stmt.getText(_columnIndexOfInputSource)
          val _tmpComment: String?
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment)
          }
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          val _tmpQueuedAt: Long
          _tmpQueuedAt = _stmt.getLong(_columnIndexOfQueuedAt)
          val _tmpDishTitle: String?
          if (_stmt.isNull(_columnIndexOfDishTitle)) {
            _tmpDishTitle = null
          } else {
            _tmpDishTitle = _stmt.getText(_columnIndexOfDishTitle)
          }
          val _tmpMassApprox: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfMassApprox)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMassApprox).toInt()
          }
          _tmpMassApprox = _tmp?.let { it != 0 }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpConfidence: String?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          }
          _item = PendingEntryEntity(clientEntryId = _tmpClientEntryId, eatenAt = _tmpEatenAt, localDate = _tmpLocalDate, mealType = _tmpMealType, inputSource = _tmpInputSource, comment = _tmpComment, itemsJson = _tmpItemsJson, attempts = _tmpAttempts, lastError = _tmpLastError, queuedAt = _tmpQueuedAt, dishTitle = _tmpDishTitle, massApprox = _tmpMassApprox, note = _tmpNote, confidence = _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM pending_entries"
    // Read-only and outside a transaction, so the count can change as soon as it is returned if a
    // write runs concurrently.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row even on an empty table, so the step normally succeeds and the
        // else branch returns 0 only as a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is the only result column, read at index 0 and narrowed from Long to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String): Unit {
    val _sql: String = "DELETE FROM pending_entries WHERE clientEntryId = ?"
    // Runs on a writable connection inside a transaction, which also marks pending_entries as
    // changed for any observeByDate collectors.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step runs the DELETE; an id that matches no row deletes nothing and raises no
        // error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markFailed(id: String, error: String?): Unit {
    // Adding 1 inside the UPDATE keeps attempts correct without reading the row first, so two
    // failures recorded back to back raise it by 2.
    val _sql: String = "\n        UPDATE pending_entries\n           SET attempts = attempts + 1, lastError = ?\n         WHERE clientEntryId = ?\n    "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null error writes NULL to lastError and clears any earlier message rather than keeping
        // it.
        if (error == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, error)
        }
        // Bind indexes follow the placeholder order in the SQL, with the error first and the id
        // second, even though the Kotlin parameters list id first.
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        // An id that matches no row updates nothing and raises no error, so a caller cannot tell
        // from this call whether the entry still existed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because the only non-text field, massApprox, is converted to and from
     * an integer inline in bind() and in the row mapping.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
