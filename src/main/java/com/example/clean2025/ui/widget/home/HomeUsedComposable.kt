/*
 * Builds the home storage card, a ConstraintLayout with two rounded boxes stacked at the top-end,
 * an image at the top-start, and two percentage readouts, each sitting over one of the boxes. Each
 * child's placement comes from one of the small constraint function objects in this package,
 * called inside its constrainAs block. Both percentages start at 0 and are filled once, on first
 * composition, from StorageInfo. The file also defines reusable tile, placeholder and percent-text
 * pieces.
 */
package com.example.clean2025.ui.widget.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.example.clean2025.R
import app.device.StorageInfo
import app.theme.background

/**
 * Tile with an icon at the top-start and up to two lines of text below it; the 0xCC alpha makes
 * the white background about 80% opaque.
 */
@Composable
fun iconLabel(@DrawableRes icon: Int, text: String, modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(
                Color(0xCCFFFFFF),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 2.dp)
            .padding(top = 16.dp)
    ) {
        // align(Start) overrides the column's centering, so the icon sits 18dp in from the start
        // edge.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 18.dp)
        )
        // weight(1f) gives this box the height left over after the icon, so the text is centered
        // vertically in that space when the caller gives the tile a fixed height.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ){
            // Text longer than two lines is cut off with an ellipsis.
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Translucent rounded card showing the storage icon and label side by side, 24dp apart, centered
 * within whatever size the modifier gives it.
 */
@Composable
fun iconPlaceholder(modifier: Modifier = Modifier) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .background(
                Color(0xCCFFFFFF),
                shape = RoundedCornerShape(20.dp)
            )
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_storage),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.home_storage_label),
                fontSize = 22.sp
            )
        }
    }
}

/**
 * Shows a number followed by a smaller percent sign, with desc on a second line; for example,
 * percent "42" renders as 42 at 30sp and then % at 16sp. Both lines align to the end edge.
 */
@Composable
fun percentStat(percent: String, desc: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.End) {
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontSize = 30.sp, fontWeight = FontWeight.Medium)) {
                    append(percent)
                }
                withStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                    append("%")
                }
            },
            color = Color.Unspecified
        )
        // Color.Unspecified on both texts lets them take their color from the style or the
        // surrounding content color.
        Text(text = desc, color = Color.Unspecified)
    }
}

@Composable
fun HomeUsedComposable() {
    // Read here because the effect's coroutine cannot read composition locals.
    val context = LocalContext.current
    // count holds the external storage used percent and pages holds the memory used percent; both
    // show 0 until the effect writes them.
    var count by remember { mutableIntStateOf(0) }
    var pages by remember { mutableIntStateOf(0) }

    // Keyed on Unit, so the reads run once on entering composition and not on each recomposition;
    // writing the state triggers a recomposition with the real values.
    LaunchedEffect(Unit) {
        count = StorageInfo.getExternalStorageUsedPercent()
        pages = StorageInfo.getMemoryUsedPercent(context)
    }

    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Five references, one for each child below.
        val (iconBox, box2, box1, label, pagesLabel) = createRefs()

        // box2 gets the top-end header placement, and box1 is placed below box2. These objects are
        // rebuilt on every recomposition.
        val constStart = HeaderConstraints()
        val constEnd = StartConstraints(box2)
        val emptyConst = EmptyConstraints()
        val iconConst = IconConstraints(box2)
        val labelCon = LabelConstraints(box1)
        // Top box, half the layout's width and 76dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(76.dp)
                .background(
                    background,
                    shape = RoundedCornerShape(20.dp)
                )
                .constrainAs(box2) {
                    constStart(this)
                }
        )
        // Second box, same size, 20dp below box2.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(76.dp)
                .background(
                    background,
                    shape = RoundedCornerShape(20.dp)
                )
                .constrainAs(box1) {
                    constEnd(this)
                }
        )
        // Drawn after both boxes, so it paints over them wherever they overlap. aspectRatio is
        // width/height, so a 360dp-wide layout gives a 324dp-wide, about 447dp-tall image.
        Image(
            painter = painterResource(id = R.drawable.ic_home),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .aspectRatio(0.7253521f)
                .constrainAs(iconBox) {
                    emptyConst(this)
                }
        )
        // Storage readout, vertically centered on box2 with its end 24dp inside box2's end.
        percentStat(
            percent = "${count}",
            desc = stringResource(R.string.home_percent_desc),
            modifier = Modifier.constrainAs(label) {
                iconConst(this)
            }
        )
        // Memory readout, placed the same way against box1.
        percentStat(
            percent = "${pages}",
            desc = stringResource(R.string.home_pages_desc),
            modifier = Modifier.constrainAs(pagesLabel) {
                labelCon(this)
            }
        )
    }
}
