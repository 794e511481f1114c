/*
 * Room's implementation of ImageDao over the image_history table. Inserts go through one insert
 * adapter, built in the constructor, which binds an entity's six fields to a prepared statement.
 * History is exposed as a Flow that re-reads the whole table, newest first, whenever the table
 * changes. clearHistory deletes every row. Writes run through performSuspending on a writable
 * connection inside a transaction.
 */
package com.example.imagecover.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ImageDao_Impl(
  __db: RoomDatabase,
) : ImageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfImageJobEntity: EntityInsertAdapter<ImageJobEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfImageJobEntity = object : EntityInsertAdapter<ImageJobEntity>() {
      // REPLACE: a row with the same id is overwritten.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `image_history` (`id`,`inputName`,`targetFormat`,`compressionQuality`,`status`,`timestamp`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ImageJobEntity) {
        // Bind indexes are 1-based and follow the column order of the INSERT above.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.inputName)
        statement.bindText(3, entity.targetFormat)
        statement.bindLong(4, entity.compressionQuality.toLong())
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.timestamp)
      }
    }
  }

  /**
   * The arguments mean "not read-only" and "inside a transaction", so the insert is committed or
   * rolled back as a whole.
   */
  public override suspend fun insertJob(job: ImageJobEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfImageJobEntity.insert(_connection, job)
  }

  public override fun getHistory(): Flow<List<ImageJobEntity>> {
    val _sql: String = "SELECT * FROM image_history ORDER BY timestamp DESC"
    // Re-runs the query each time the invalidation tracker reports a change to image_history.
    return createFlow(__db, false, arrayOf("image_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * gives no fixed column order, so each column's index is looked up by name, and a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInputName: Int = getColumnIndexOrThrow(_stmt, "inputName")
        val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
        val _columnIndexOfCompressionQuality: Int = getColumnIndexOrThrow(_stmt, "compressionQuality")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<ImageJobEntity> = mutableListOf()
        while (_stmt.step()) {
          // Arguments follow the entity's constructor order. compressionQuality comes back as a
          // 64-bit integer and is narrowed to Int, mirroring toLong on insert.
          val _item: ImageJobEntity = ImageJobEntity(
            _stmt.getText(_columnIndexOfId),
            _stmt.getText(_columnIndexOfInputName),
            _stmt.getText(_columnIndexOfTargetFormat),
            _stmt.getLong(_columnIndexOfCompressionQuality).toInt(),
            _stmt.getText(_columnIndexOfStatus),
            _stmt.getLong(_columnIndexOfTimestamp))
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        // Closing in finally frees the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearHistory() {
    val _sql: String = "DELETE FROM image_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
