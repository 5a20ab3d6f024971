/*
 * Builds the Compose pieces for showing scanned files and their counts. FilePreview draws one tile
 * per file: images and videos load through Coil with a placeholder icon, and videos are decoded to
 * a frame at 0 ms. Audio and all other types get a drawable icon on a white rounded box. Every
 * tile has a one-line file name under it. FileSection wraps a clickable title row and a horizontal
 * lazy list that buildFileItems fills with 70 dp clickable previews. StatsRow places two
 * equal-width StatItem cards, videos first and then images, inside one clickable row.
 */
package app.ui.preview

import app.scan.MimeTypeClassifier
import app.theme.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import coil.ImageLoader
import com.example.clean2025.util.scan.MimeType
import java.io.File
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds

/**
 * `cornerRadius` rounds the tile; the tile's width and height come from `modifier`,
 * which both branches apply, so the caller's size and click handler cover either branch.
 */
@Composable
fun FilePreview(
    file: File,
    cornerRadius: Dp = 8.dp,
    modifier: Modifier = Modifier,
) {
    // The type is classified once per file, not on every recomposition.
    val mimeType = remember(file) { MimeTypeClassifier.getMimeType(file) }
    // The label shows the full name including its extension, and only the tile above it changes
    // with the type.
    val name = file.name

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only these two types go through Coil. Every other value, including audio, takes the icon
        // branch.
        if (mimeType == MimeType.image || mimeType == MimeType.video) {
            // The placeholder drawable shows until decoding finishes, and stays if the file cannot
            // be decoded.
            AsyncImage(
                model =
                    ImageRequest
                        .Builder(LocalContext.current)
                        .data(file)
                        .placeholder(ScreenStrings.ic_image)
                        .videoFrameMillis(0L)
                        .build(),
                contentDescription = null,
                imageLoader =
                    ImageLoader
                        .Builder(LocalContext.current)
                        .components {
                            // Without this decoder factory the loader has no way to turn a video
                            // file into a bitmap, so video tiles would keep showing the
                            // placeholder.
                            add(VideoFrameDecoder.Factory())
                        }.build(),
                contentScale = ContentScale.Crop,
                modifier =
                    modifier.clip(RoundedCornerShape(cornerRadius)),
            )
        } else {
            // The white rounded background replaces the image's clip, so non-media tiles keep the
            // same shape and size as thumbnails.
            Box(
                modifier =
                    modifier.background(
                        Color.White,
                        shape = RoundedCornerShape(cornerRadius),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Only audio gets its own icon. Any other type, or an unknown one, falls back to
                // the generic file icon.
                val imageRes =
                    when (mimeType) {
                        MimeType.audio -> ScreenStrings.ic_audio
                        else -> ScreenStrings.ic_file
                    }

                // The icon fills 80% of the box. For the 70 dp tile that buildFileItems sets, this
                // is 56 dp, leaving a 7 dp margin on each side.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(fraction = 0.8f),
                )
            }
        }
        // The 70 dp cap matches the tile size set by buildFileItems, so long names are cut with an
        // ellipsis instead of widening the column.
        Text(
            text = name,
            modifier = Modifier.widthIn(max = 70.dp),
            color = Color.Black,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun FileSection(
    title: String,
    files: List<File>,
    previewAction: (File) -> Unit,
    detailsAction: () -> Unit,
) {
    // The card is a rounded, partly transparent white panel. The 12 dp inner padding applies to
    // both the header and the list.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color(0xD9FFFFFF), shape = RoundedCornerShape(16.dp))
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Header Row
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .clickable { detailsAction() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the title take all space the icon leaves, so a long title is
            // truncated instead of pushing the arrow out of the row.
            Text(
                text = title,
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(end = 12.dp),
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The arrow drawable is turned a quarter turn counterclockwise.
            Icon(
                painter = painterResource(id = ScreenStrings.ic_arrow),
                contentDescription = null,
                modifier = Modifier.rotate(-90f),
            )
        }

        // LazyRow
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // An empty list adds no items, so the card still shows its clickable header over an
            // empty row.
            buildFileItems(files, previewAction)
        }
    }
}

/**
 * Adds one item per file to the enclosing lazy list. Each item is a fixed 70 dp square preview
 * whose click passes that file to the callback.
 */
fun LazyListScope.buildFileItems(
    files: List<File>,
    previewAction: (File) -> Unit,
) {
    // Items are keyed by position. The click lambda reads files[index] from the list passed in
    // when the item was built.
    items(files.size) { index ->
        FilePreview(
            file = files[index],
            modifier =
                Modifier
                    .size(70.dp)
                    .clickable { previewAction(files[index]) },
        )
    }
}

@Composable
fun StatsRow(
    imageCount: Int,
    videoCount: Int,
    action: () -> Unit,
) {
    // The click sits on the whole row, so a tap on either card or on the 16 dp gap calls the same
    // action.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(80.dp)
                .clickable { action() },
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Both cards use weight 1f and full height, so each gets half the row's width after the
        // gap, and both get the full 80 dp height.
        StatItem(
            value = videoCount,
            desc = stringResource(StringIds.videos),
            modifier =
                Modifier
                    .fillMaxHeight()
                    .weight(1f),
        )
        StatItem(
            value = imageCount,
            desc = stringResource(StringIds.images),
            modifier =
                Modifier
                    .fillMaxHeight()
                    .weight(1f),
        )
    }
}

@Composable
fun StatItem(
    value: Int,
    desc: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its weight and height apply before the rounded
    // background. The padding keeps the text 16 dp from the left edge and 8 dp from the top.
    Column(
        modifier =
            modifier
                .background(background, shape = RoundedCornerShape(20.dp))
                .padding(start = 16.dp, top = 8.dp),
    ) {
        Text(
            text = value.toString(),
            color = Color.White,
            fontSize = 30.sp,
        )
        Text(
            text = desc,
            color = Color.White,
        )
    }
}
