package com.example.clean2025.ui.widget.scan.preview

import androidx.compose.runtime.MutableFloatState
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.delay

// Updates the progress state from the player's position once per second
internal class PlayingProgressTracker(
    private val player: ExoPlayer,
    private val progress: MutableFloatState
) {
    /**
     * The first update comes after one second. The loop ends only through cancellation at delay.
     * Example: 30000 / 120000 ms gives 0.25.
     */
    suspend fun run() {
        delay(1000L)
        while (true) {
            progress.floatValue = player.currentPosition.toFloat() / player.duration
            delay(1000L)
        }
    }

}
