/*
 * Concrete Room database for ImageDatabase. Its open delegate creates, drops and checks the
 * image_history table. Its invalidation tracker watches that table, and a lazily built
 * ImageDao_Impl serves queries. On a fresh file Room runs createAllTables. On each open,
 * onValidateSchema compares the live table with the expected columns, and onOpen starts change
 * tracking so Flow queries such as getHistory emit again after writes.
 */
package com.example.imagecover.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ImageDatabase_Impl : ImageDatabase() {
  /**
   * Created on the first imageDao() call and then reused, so every caller shares one DAO bound to
   * this database.
   */
  private val _imageDao: Lazy<ImageDao> = lazy {
    ImageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database annotation. The first hash string is the same value that
    // createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "cb1f2e3f23c62f0fd6630a4e0829b30d", "3403ac97cf6a0ab4d10026434ee757a8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Columns, types and NOT NULL flags mirror ImageJobEntity. Because id is the only primary
        // key, inserting an existing id triggers the DAO's REPLACE rule.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_history` (`id` TEXT NOT NULL, `inputName` TEXT NOT NULL, `targetFormat` TEXT NOT NULL, `compressionQuality` INTEGER NOT NULL, `status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps one row, so running this again adds no duplicates.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb1f2e3f23c62f0fd6630a4e0829b30d')")
      }

      // Only the entity table is dropped, and room_master_table stays in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `image_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hooks change tracking onto this connection, so observers of image_history learn about
      // inserts and deletes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the six entity columns and compares it with
      // TableInfo.read of the live table. Any mismatch in name, type, nullability or key position
      // fails the open with an Expected/Found message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsImageHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here 1 puts id at primary-key position one, and the other columns pass 0 because they
        // are not part of the key.
        _columnsImageHistory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageHistory.put("inputName", TableInfo.Column("inputName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageHistory.put("targetFormat", TableInfo.Column("targetFormat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageHistory.put("compressionQuality", TableInfo.Column("compressionQuality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageHistory.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImageHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImageHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImageHistory: TableInfo = TableInfo("image_history", _columnsImageHistory, _foreignKeysImageHistory, _indicesImageHistory)
        val _existingImageHistory: TableInfo = TableInfo.read(connection, "image_history")
        // For example, a file whose status column allowed NULL would differ here and return false,
        // with both descriptions in the message.
        if (!_infoImageHistory.equals(_existingImageHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |image_history(com.example.imagecover.data.database.ImageJobEntity).
              | Expected:
              |""".trimMargin() + _infoImageHistory + """
              |
              | Found:
              |""".trimMargin() + _existingImageHistory)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only image_history is tracked, and with no shadow or view tables both maps stay empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "image_history")
  }

  public override fun clearAllTables() {
    super.performClear(false, "image_history")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters reported by ImageDao_Impl are registered under ImageDao.
    _typeConvertersMap.put(ImageDao::class, ImageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * At version 1 there are no auto-migrations, so this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun imageDao(): ImageDao = _imageDao.value
}
