/*
 * Exposes image conversion as a callable use case that forwards every argument unchanged to the
 * injected repository and returns its Float flow.
 */
package com.example.imagecover.domain.usecase

import android.net.Uri
import com.example.imagecover.domain.repository.ImageRepository
import javax.inject.Inject

class ConvertImageUseCase @Inject constructor(
    private val repository: ImageRepository
) {
    suspend operator fun invoke(inputUri: Uri, format: String, quality: Int, resizeWidth: Int, watermarkText: String?) =
        repository.convertImage(inputUri, format, quality, resizeWidth, watermarkText)
}
