/*
 * Builds the app's Compose UI: a navigation host with a converter screen and a history screen that
 * share one ImageCoverViewModel. The converter keeps the user's choices (picked Uris, format,
 * quality, width and watermark) in saveable state and hands them to processImages on Convert. It
 * also renders the view model's progress, message and entitlement flows. History renders the
 * stored jobs from the history flow. The two screens switch by pushing and popping the back stack.
 */
package com.example.imagecover

import android.net.Uri
import android.text.format.DateFormat
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.imagecover.presentation.viewmodel.ImageCoverViewModel

/** The formats that ImageRepositoryImpl.convertImage writes. */
private val FORMATS = listOf("JPG", "PNG", "WEBP", "BMP", "TIFF", "HEIC")

/**
 * The converter (start) and history screens. Both share the activity's ImageCoverViewModel, which
 * Hilt's default factory creates.
 */
@Composable
fun ImageCoverNavGraph() {
    // Obtained outside the NavHost, so its owner is the activity and not a back-stack entry: both
    // destinations receive the same instance, and it survives navigation between them.
    val viewModel: ImageCoverViewModel = viewModel()
    val navController = rememberNavController()
    MaterialTheme {
        Scaffold { padding ->
            NavHost(navController, startDestination = "converter", Modifier.padding(padding)) {
                composable("converter") { ConverterScreen(viewModel) { navController.navigate("history") } }
                // Popping returns to the converter entry still on the back stack, so its saved
                // selections are still there.
                composable("history") { HistoryScreen(viewModel) { navController.popBackStack() } }
            }
        }
    }
}

@Composable
private fun ConverterScreen(viewModel: ImageCoverViewModel, onHistory: () -> Unit) {
    val progress by viewModel.processingProgress.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()
    val entitlement by viewModel.entitlement.collectAsStateWithLifecycle()
    // rememberSaveable keeps the selection across activity recreation, not only across
    // recomposition.
    var uris by rememberSaveable { mutableStateOf(listOf<Uri>()) }
    var format by rememberSaveable { mutableStateOf(FORMATS[0]) }
    var quality by rememberSaveable { mutableFloatStateOf(90f) }
    var width by rememberSaveable { mutableStateOf("") }
    var watermark by rememberSaveable { mutableStateOf("") }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) {
        // A cancelled picker returns an empty list, and the previous selection is kept instead of
        // being cleared.
        if (it.isNotEmpty()) uris = it
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("ImageCover", style = MaterialTheme.typography.headlineSmall)
        Button({ picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
            Text("Pick images")
        }
        Text("${uris.size} images selected")
        Text("Output format")
        Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(4.dp)) {
            // Exactly one chip is selected: the one equal to format, which only ever holds a
            // FORMATS entry.
            FORMATS.forEach { FilterChip(format == it, { format = it }, { Text(it) }) }
        }
        Text("Quality: ${quality.toInt()}")
        // The slider yields floats from 1 to 100, and toInt truncates them, so 90.7 is shown and
        // sent as 90.
        Slider(quality, { quality = it }, valueRange = 1f..100f)
        // Non-digits are dropped as the user types, so a pasted "1,024px" becomes "1024".
        OutlinedTextField(
            width, { width = it.filter(Char::isDigit) }, Modifier.fillMaxWidth(),
            label = { Text("Resize width (blank or 0 keeps the size)") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        OutlinedTextField(watermark, { watermark = it }, Modifier.fillMaxWidth(), label = { Text("Watermark text") })
        // A blank width gives null from toIntOrNull and is sent as 0. So does a width too long for
        // an Int, such as "99999999999". The button stays disabled while progress is non-null, so
        // a second batch cannot start while one is running.
        Button(
            { viewModel.processImages(uris, format, quality.toInt(), width.toIntOrNull() ?: 0, watermark) },
            enabled = progress == null
        ) { Text("Convert") }
        progress?.let {
            // Progress arrives as a percentage and the indicator takes a fraction, so 45f becomes
            // 0.45.
            LinearProgressIndicator({ it / 100f }, Modifier.fillMaxWidth())
            Text("Processing: ${it.toInt()}%")
        }
        // The card shows whenever message is non-null, and Dismiss hands the message to
        // clearMessage.
        message?.let {
            Card(Modifier.fillMaxWidth()) {
                Text(it, Modifier.padding(12.dp))
                TextButton(viewModel::clearMessage) { Text("Dismiss") }
            }
        }
        Text("Plan: ${entitlement.name}")
        OutlinedButton(viewModel::purchasePremium) { Text("Buy Pro") }
        OutlinedButton(onHistory) { Text("History") }
    }
}

@Composable
private fun HistoryScreen(viewModel: ImageCoverViewModel, onBack: () -> Unit) {
    val history by viewModel.history.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row {
            TextButton(onBack) { Text("Back") }
            Text("History", Modifier.padding(12.dp), style = MaterialTheme.typography.titleLarge)
        }
        // The empty notice is drawn above the list, which then has no rows.
        if (history.isEmpty()) Text("No conversions yet")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying rows by id lets a row keep its identity when newer jobs are inserted above
            // it.
            items(history, key = { it.id }) { job ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(job.inputName, style = MaterialTheme.typography.titleSmall)
                        Text("${job.targetFormat}, quality ${job.compressionQuality}")
                        Text(job.status)
                        // The timestamp is read as epoch milliseconds and shown in the device's
                        // time zone.
                        Text(DateFormat.format("yyyy-MM-dd HH:mm:ss", job.timestamp).toString())
                    }
                }
            }
        }
    }
}
