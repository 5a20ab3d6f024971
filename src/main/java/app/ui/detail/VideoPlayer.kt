/*
 * Embeds an ExoPlayer in Compose through a StyledPlayerView that survives recomposition, and
 * drives the player from the host lifecycle. rememberPlayerView builds the view and gets an
 * observer. A DisposableEffect registers that observer, and removes it when the effect is disposed
 * or the lifecycle changes. The observer binds and starts playback on create, toggles
 * keep-screen-on with resume and pause, pauses on stop and releases the player on destroy.
 */
package app.ui.detail

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.Locale

@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    simpleExoPlayer: ExoPlayer
) {
    val playerView = rememberPlayerView(simpleExoPlayer = simpleExoPlayer)

    // The factory returns the already remembered view, so no new player view is built here.
    AndroidView(
        factory = {
            playerView
        },
        modifier = modifier
    )
}

// 工具方法，将毫秒数转换为 MM:SS 格式
fun formatDuration(millis: Long): String {
    // For 125000 ms, 125 whole seconds give minutes 2 and seconds 5, so the result is "02:05".
    // Minutes are not capped, so 3600000 ms gives "60:00".
    val minutes = (millis / 1000) / 60
    val seconds = (millis / 1000) % 60
    return String.format(Locale.US, "%02d:%02d", minutes, seconds)
}

@Composable
fun createPlayerLifecycleObserver(
    playerView: StyledPlayerView,
    simpleExoPlayer: ExoPlayer
): DefaultLifecycleObserver {
    val context = LocalContext.current
    // The composition's context must be an Activity, or this cast throws.
    val currentActivity = context as Activity

    // Keyed only on the view, so the observer built first is reused for as long as the view stays
    // the same.
    return remember(playerView) {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                currentActivity.window?.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // After release the player cannot be prepared again, so a new one is needed for
                // any later use.
                simpleExoPlayer.stop()
                simpleExoPlayer.release()
            }

            /**
             * A lifecycle replays the missed events when an observer is added late, so this runs
             * even if the screen is already created.
             */
            override fun onCreate(owner: LifecycleOwner) {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                playerView.player = simpleExoPlayer
                simpleExoPlayer.prepare()
                simpleExoPlayer.play()
            }

            override fun onPause(owner: LifecycleOwner) {
                currentActivity.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }

            override fun onStop(owner: LifecycleOwner) {
                // Paired with onStart: the view is paused and resumed with visibility, while the
                // player only pauses here.
                playerView.onPause()
                simpleExoPlayer.pause()
            }

            override fun onStart(owner: LifecycleOwner) {
                playerView.onResume()
            }
        }
    }
}

@Composable
fun rememberPlayerView(simpleExoPlayer: ExoPlayer): StyledPlayerView {
    val context = LocalContext.current
    val playerView = remember {
        StyledPlayerView(context).apply {
            // No playback controls are shown over the video.
            useController = false
        }
    }
    val lifecycleObserver = createPlayerLifecycleObserver(playerView, simpleExoPlayer)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // If the lifecycle owner changes, the old registration is disposed and the observer is added
    // to the new lifecycle.
    DisposableEffect(lifecycle) {
        observeLifecycle(lifecycle, lifecycleObserver, this)
    }
    return playerView
}

fun observeLifecycle(
    lifecycle: Lifecycle,
    lifecycleObserver: DefaultLifecycleObserver,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    lifecycle.addObserver(lifecycleObserver)
    // The returned object is what makes the DisposableEffect remove the observer on dispose.
    return LifecycleObserverDisposable(lifecycle, lifecycleObserver)
}
