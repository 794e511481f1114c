/*
 * Holds one conversion record's settings, status and timestamp for history.
 */
package com.example.imagecover.domain.model

data class ImageJob(
    val id: String,
    val inputName: String,
    val targetFormat: String,
    val compressionQuality: Int,
    val status: String,
    val timestamp: Long
)
