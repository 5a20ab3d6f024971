/*
 * Shows a file as a cropped image clipped to rounded corners, loading it from disk with a
 * placeholder drawable until it is ready. The request asks for the frame at 0 ms, and the image
 * loader registers VideoFrameDecoder, so a video file shows its first frame as a still.
 */
package app.animation

import com.example.clean2025.R.drawable as ScreenStrings

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis

import java.io.File

/**
 * cornerRadius rounds the clip; the modifier gives the image's width and height.
 */
@Composable
fun FileImage(
    file: File,
    cornerRadius: Dp = 8.dp,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Passing the File as data makes the request load the image from disk.
    val imageRequest = ImageRequest.Builder(context)
        .data(file)
        .placeholder(ScreenStrings.fileImageDrawable)
        .videoFrameMillis(0L)
        .build()

    // The loader is built here with the video-frame decoder registered, so the request's
    // videoFrameMillis(0L) can take effect for video files; no remember wraps it, so a new loader
    // is built on each recomposition.
    AsyncImage(
        model = imageRequest,
        contentDescription = null,
        imageLoader = ImageLoader.Builder(LocalContext.current).components(
            ComponentRegistry.Builder().add(VideoFrameDecoder.Factory()).build()
        ).build(),
        contentScale = ContentScale.Crop,
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
    )
}
