/*
 * Room database holding only ImageJobEntity at schema version 1, and it exposes the DAO.
 */
package com.example.imagecover.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ImageJobEntity::class], version = 1, exportSchema = false)
abstract class ImageDatabase : RoomDatabase() {
    abstract fun imageDao(): ImageDao
}
