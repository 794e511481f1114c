/*
 * Each row of image_history is one conversion job keyed by its string id, and timestamp orders the
 * history.
 */
package com.example.imagecover.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "image_history")
data class ImageJobEntity(
    @PrimaryKey val id: String,
    val inputName: String,
    val targetFormat: String,
    val compressionQuality: Int,
    val status: String,
    val timestamp: Long
)
