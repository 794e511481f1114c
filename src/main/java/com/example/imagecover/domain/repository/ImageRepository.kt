/*
 * Declares the data operations behind image conversion, job history and premium entitlement;
 * conversion returns a stream of Float values, while history and entitlement are observable flows.
 */
package com.example.imagecover.domain.repository

import android.net.Uri
import com.example.imagecover.domain.model.EntitlementState
import com.example.imagecover.domain.model.ImageJob
import kotlinx.coroutines.flow.Flow

interface ImageRepository {
    suspend fun convertImage(
        inputUri: Uri,
        format: String,
        quality: Int,
        resizeWidth: Int,
        watermarkText: String?
    ): Flow<Float>

    suspend fun saveJob(job: ImageJob)
    fun getHistory(): Flow<List<ImageJob>>
    fun getEntitlementState(): kotlinx.coroutines.flow.Flow<EntitlementState>
    suspend fun purchasePremium(): Boolean
}
