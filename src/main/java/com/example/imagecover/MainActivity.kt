/*
 * The single activity: Hilt injects it, and it draws edge to edge before handing the whole UI to
 * the ImageCoverNavGraph composable.
 */
package com.example.imagecover

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent so the first frame already draws behind the system bars.
        enableEdgeToEdge()
        setContent {
            ImageCoverNavGraph()
        }
    }
}
