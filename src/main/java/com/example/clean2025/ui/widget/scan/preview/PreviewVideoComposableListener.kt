package com.example.clean2025.ui.widget.scan.preview

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Copies the player's isPlaying into composable state and runs a progress tracker while playing.
 */
internal class PreviewVideoComposableListener(
    private val scope: CoroutineScope,
    private val playingFlag: MutableState<Boolean>,
    private val started: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val progress: MutableFloatState
) : Player.Listener {
    var job: Job? = null
        private set

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // playingFlag follows isPlaying both ways. `started` is only ever set to true.
        playingFlag.value = isPlaying
        if (isPlaying) {
            started.value = true
            // A new tracker is launched each time playback starts.
            job = scope.launch {
                PlayingProgressTracker(player, progress).run()
            }
            job?.start()
        } else {
            // cancelAndJoin suspends, so it needs a coroutine. The tracker stops at its next
            // delay; the job is read now, so a tracker started before the launch runs is kept.
            val tracker = job
            scope.launch {
                tracker?.cancelAndJoin()
            }
        }
    }

}
