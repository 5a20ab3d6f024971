/*
 * Renders three kinds of preview for a scanned file: a generic file card with size, type and
 * modification date, a Coil-loaded image, and an ExoPlayer video with a seek bar and a play/pause
 * button. The video preview keeps three Compose states (started, playing, progress) that both the
 * UI and a PreviewVideoComposableListener write. The listener's callbacks set these states, and
 * while the player is playing, a PlayingProgressTracker coroutine refreshes progress once per
 * second. The remembered player is released when the video composable leaves composition.
 */
@file:JvmName("PreviewComposablesKt")

package com.example.clean2025.ui.widget.scan.preview

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.clean2025.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.File
import app.ui.detail.VideoPlayer
import app.ui.detail.formatDuration
import app.device.FileSizeFormatter
import app.device.formatDate
import app.theme.accent

@Composable
fun ColumnScope.PreviewFileComposable(file: File) {
    // The card is 56% of the column's width and square because of aspectRatio(1f). The shadow
    // comes before the background in the chain, so it is drawn around the rounded white shape.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 13.dp,
                ambientColor = Color(0x14151B58),
                spotColor = Color(0x14151B58)
            )
            .fillMaxWidth(0.56f)
            .aspectRatio(1.0f)
            .background(Color.White, RoundedCornerShape(43.dp))
            .align(Alignment.CenterHorizontally)
    ) {
        // matchParentSize plus 30dp of padding keeps the icon inside the card without changing the
        // card's size.
        Image(
            painter = painterResource(R.drawable.ic_file),
            contentDescription = null,
            modifier = Modifier.matchParentSize().padding(30.dp),
            contentScale = ContentScale.Crop
        )
    }
    Spacer(Modifier.height(8.dp))
    Text(
        text = file.name,
        modifier = Modifier.align(Alignment.CenterHorizontally),
        fontWeight = FontWeight.Medium
    )
    Spacer(Modifier.height(36.dp))
    // Each label is followed directly by its value, and blank lines separate the three pairs.
    val text = buildAnnotatedString {
        append(stringResource(R.string.file_size))
        append(FileSizeFormatter.convertFileSizeToStr(file.length()))
        append("\n\n")
        append(stringResource(R.string.file_type))
        append(file.extension)
        append("\n\n")
        append(stringResource(R.string.file_modified))
        append(formatDate(file.lastModified()))
    }
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(0.7f)
    )
}

@Composable
fun PreviewImageComposable(file: File, modifier: Modifier) {
    // The caller's modifier comes first, so the caller sets the size, and the padding and clip
    // then apply inside it. Coil shows the file icon as a placeholder until it has decoded the
    // image.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(file)
            .placeholder(R.drawable.ic_file)
            .build(),
        contentDescription = null,
        modifier = modifier
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(16.dp)),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun PreviewVideoComposable(file: File, modifier: Modifier = Modifier) {
    // Becomes true once playback has started; enables the play/pause button
    val started = remember { mutableStateOf(false) }
    val playing = remember { mutableStateOf(false) }
    // Playback progress is a fraction from 0 to 1, which matches the Slider's default range. For
    // example, 30000 ms into a 120000 ms video gives 0.25.
    val progress = remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered with no key, so the player is built once for this composition and keeps the media
    // item of the first file it received.
    val simpleExoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            // Repeating all means playback loops instead of ending.
            repeatMode = Player.REPEAT_MODE_ALL
        }
    }
    // Keyed on Unit, so the listener is added once while this stays composed, not on every
    // recomposition; leaving composition removes it and releases the player. `playing` fills the
    // listener's playingFlag.
    DisposableEffect(Unit) {
        // The listener is given the same state objects the UI reads, so its writes trigger
        // recomposition. The coroutine scope belongs to this composition, so tracker coroutines
        // end when the composable leaves.
        val listener = PreviewVideoComposableListener(scope, playing, started, simpleExoPlayer, progress)
        simpleExoPlayer.addListener(listener)
        onDispose {
            simpleExoPlayer.removeListener(listener)
            simpleExoPlayer.release()
        }
    }
    Box(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center
    ) {
        VideoPlayer(Modifier.matchParentSize(), simpleExoPlayer)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 36.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The player's position is not Compose state, so this text changes only when the Row
            // recomposes, for example when progress changes.
            Text(
                text = formatDuration(simpleExoPlayer.currentPosition),
                color = Color.LightGray,
                fontSize = 12.sp
            )
            Slider(
                value = progress.floatValue,
                onValueChange = {
                    progress.floatValue = it
                    simpleExoPlayer.seekTo((progress.floatValue * simpleExoPlayer.duration).toLong())
                },
                modifier = Modifier
                    .weight(1.0f)
                    .height(8.dp)
                    .padding(horizontal = 3.dp)
                    .clip(RoundedCornerShape(6.dp)),
                colors = SliderDefaults.colors(
                    thumbColor = accent,
                    activeTrackColor = accent,
                    inactiveTrackColor = Color.LightGray
                )
            )
            // ExoPlayer reports a negative duration while it is still unknown, so the value is
            // clamped to 0 before formatting.
            Text(
                text = formatDuration(simpleExoPlayer.duration.coerceAtLeast(0L)),
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
        Image(
            painter = painterResource(if (playing.value) R.drawable.ic_pause else R.drawable.ic_play),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .clickable(enabled = started.value) {
                    // The flag is flipped at once so the icon changes immediately. Once the player
                    // changes state, onIsPlayingChanged then writes the player's real isPlaying
                    // value.
                    if (playing.value) {
                        playing.value = false
                        simpleExoPlayer.pause()
                    } else {
                        playing.value = true
                        simpleExoPlayer.play()
                    }
                }
        )
    }
}
