/*
 * Exposes image-conversion state to the UI as read-only StateFlows backed by private mutable ones.
 * On creation it starts collecting history and entitlement from the repository. processImages runs
 * the conversion use case on each URI in turn and folds each image's progress into one overall
 * percentage. It counts successes and failures, then clears progress, restarts the history
 * collector and posts a summary that clearMessage later resets.
 */
package com.example.imagecover.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.imagecover.domain.model.EntitlementState
import com.example.imagecover.domain.model.ImageJob
import com.example.imagecover.domain.repository.ImageRepository
import com.example.imagecover.domain.usecase.ConvertImageUseCase
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageCoverViewModel @Inject constructor(
    private val repository: ImageRepository,
    private val convertImageUseCase: ConvertImageUseCase
) : ViewModel() {

    private val _history = MutableStateFlow<List<ImageJob>>(emptyList())
    val history: StateFlow<List<ImageJob>> = _history.asStateFlow()

    /**
     * Null means idle; while processImages runs it holds the overall percentage from 0 to 100.
     */
    private val _processingProgress = MutableStateFlow<Float?>(null)
    val processingProgress: StateFlow<Float?> = _processingProgress.asStateFlow()

    /**
     * Starts as Pro until the repository's entitlement flow emits its first value.
     */
    private val _entitlement = MutableStateFlow(EntitlementState.Pro)
    val entitlement: StateFlow<EntitlementState> = _entitlement.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    // Declared before init, which calls loadHistory(), so the first collector is kept here too.
    private var historyJob: Job? = null

    init {
        loadHistory()
        viewModelScope.launch {
            repository.getEntitlementState().collect {
                _entitlement.value = it
            }
        }
    }

    fun loadHistory() {
        // Cancelling the previous collector keeps repeated calls from stacking several collectors
        // that all write _history.
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            repository.getHistory().collect {
                _history.value = it
            }
        }
    }

    fun clearMessage() {
        _message.value = null
    }

    fun processImages(
        uris: List<Uri>,
        format: String,
        quality: Int,
        resizeWidth: Int,
        watermarkText: String?
    ) {
        viewModelScope.launch {
            val totalFiles = uris.size
            // An empty list returns before progress is set, so progress stays null and only the
            // message changes.
            if (totalFiles == 0) {
                _message.value = "No images selected"
                return@launch
            }

            _processingProgress.value = 0f
            var successCount = 0
            var errorCount = 0

            // Images are converted one after another, and a failure on one does not stop the rest.
            for (index in uris.indices) {
                val uri = uris[index]
                try {
                    val resultFlow = convertImageUseCase(
                        uri,
                        format,
                        quality,
                        resizeWidth,
                        watermarkText
                    )

                    resultFlow.collect { singleProgress ->
                        // Scale this image's 0..100 progress into the overall 0..100 range
                        val overallProgress = ((index.toFloat() + singleProgress / 100f) / totalFiles.toFloat()) * 100f
                        _processingProgress.value = overallProgress
                    }
                    
                    // Counted only after the flow completes without throwing.
                    successCount++
                } catch (e: Exception) {
                    // Rethrowing keeps cancellation of viewModelScope from being counted as a
                    // failed image and lets the loop stop.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    errorCount++
                }
            }

            _processingProgress.value = null
            loadHistory()

            if (errorCount == 0) {
                _message.value = "Successfully processed $successCount images!"
            } else {
                _message.value = "Completed: $successCount success, $errorCount failed."
            }
        }
    }

    fun purchasePremium() {
        viewModelScope.launch {
            // The result is not read here; _entitlement changes only through the collector started
            // in init.
            repository.purchasePremium()
        }
    }
}
