/*
 * Room access to image_history gives a newest-first stream of jobs, an insert that overwrites any
 * row with the same id, and a full wipe.
 */
package com.example.imagecover.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ImageDao {
    @Query("SELECT * FROM image_history ORDER BY timestamp DESC")
    fun getHistory(): Flow<List<ImageJobEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertJob(job: ImageJobEntity)

    @Query("DELETE FROM image_history")
    suspend fun clearHistory()
}
