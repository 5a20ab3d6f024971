/*
 * Builds the Compose pieces for a file list screen: a height-capped scrolling list of files with
 * selection marks, a card header that reveals caller content when expanded, and a card row with a
 * progress indicator. None of these functions keeps state. FileList reads the chosen positions
 * from selectIndex and reports taps through select, so the caller must update that list and
 * recompose before a checkmark changes. ExpandableHeader likewise only shows the expanded and
 * selected flags it is given.
 */
package app.ui.filelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.animation.FileImage
import com.example.clean2025.R
import com.example.clean2025.ui.widget.scan.CircularProgress
import app.device.FileSizeFormatter
import app.theme.SecondaryTextColor
import java.io.File

// Icon and title resources for each file category.
val iconMap: List<Pair<Int, Int>> by lazy {
    // The pairs are built by one call to buildIconMap on first read, and every later read returns
    // that same list.
    buildIconMap()
}

/**
 * Each pair holds the drawable id first and the string id second, in the fixed order video, image,
 * app, audio.
 */
fun buildIconMap(): List<Pair<Int, Int>> {
    return listOf(
        R.drawable.b_video to R.string.type_video,
        R.drawable.b_image to R.string.type_image,
        R.drawable.b_app to R.string.type_app,
        R.drawable.b_audio to R.string.type_audio
    )
}

@Composable
fun FileList(
    files: List<File>,
    selectIndex: List<Int>,
    select: (Int) -> Unit
) {
    // The 160dp cap keeps the list from growing with the file count. Any rows past that height
    // scroll inside the list.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 160.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keying by absolute path ties each row to its file when the list changes. Two entries
        // with the same path would give duplicate keys, which LazyColumn rejects with an
        // exception.
        items(
            files.size,
            key = { it -> files[it].absolutePath }
        ) { it ->
            val file = files[it]
            // Selection is kept by position in files, not by file, so any reorder of files needs a
            // matching update of selectIndex.
            val checked = selectIndex.contains(it)
            // The whole row is the tap target, and it passes the row's position, not the File, to
            // select.
            FileItem(file, checked, modifier = Modifier
                .fillMaxWidth()
                .clickable { select(it) })
        }
    }

}

@Composable
fun FileItem(file: File, selected: Boolean, modifier: Modifier = Modifier) {

    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        FileImage(
            file, modifier = Modifier.size(36.dp)
        )
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(file.name, overflow = TextOverflow.Ellipsis, maxLines = 1)
            // length() reads the file system each time this row composes, and it gives 0 for a
            // missing file.
            Text(
                FileSizeFormatter.convertFileSizeToStr(file.length()), style = MaterialTheme.typography.bodySmall, color = SecondaryTextColor
            )
        }
        // This mark only shows the state; taps are handled by the clickable modifier FileList
        // passes in.
        Image(painter = painterResource(if (selected) R.drawable.ic_checked else R.drawable.ic_unchecked), contentDescription = null)
    }

}

@Composable
fun ExpandableHeader(
    iconRes: Int,
    titleRes: Int,
    desc: String,
    expanded: Boolean,
    selected: Boolean,
    modifier: Modifier = Modifier,
    expandComposable: @Composable (ColumnScope.() -> Unit),
    selectAction: () -> Unit,

    ) {

    Column(
        modifier
            .background(Color(0xD9FFFFFF), RoundedCornerShape(16.dp))
            .padding(
                vertical = 16.dp,
                horizontal = 20.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(
                8.dp
            )
        ) {
            Image(painterResource(id = iconRes), contentDescription = null)
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(titleRes))

                    // The arrow is rotated 180 degrees while collapsed and drawn unrotated while
                    // expanded.
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow),
                        contentDescription = null,
                        modifier = Modifier.rotate(if (!expanded) 180f else 0f)
                    )
                }
                Text(desc, style = MaterialTheme.typography.bodySmall, color = SecondaryTextColor)
            }

            // Only this mark is clickable here, so tapping elsewhere on the header does nothing
            // unless the caller's modifier adds a handler.
            Image(painter = painterResource(if (selected) R.drawable.ic_checked else R.drawable.ic_unchecked), contentDescription = null,modifier = Modifier.clickable(
                onClick = {
                    selectAction()
                }
            ))
        }

        // The expanded flag drives both the arrow and this animated section. The caller's content
        // runs inside this inner Column and gets its ColumnScope.
        AnimatedVisibility(expanded) {
            Column {
                Divider(
                    modifier = Modifier.padding(top = 8.dp, bottom = 10.dp),
                    color = Color(0x2E68B2FB)
                )
                expandComposable()
            }
        }

    }

}

@Composable
fun IconTitleRow(iconRes: Int, titleRes: Int, modifier: Modifier = Modifier) {
    Row(
        modifier
            .background(Color(0xD9FFFFFF), RoundedCornerShape(16.dp))
            .padding(vertical = 15.dp, horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Image(
            painterResource(iconRes), contentDescription = null,
        )
        Text(stringResource(titleRes), modifier = Modifier.weight(1f))
        // The spinner has no state parameter, so it shows on every IconTitleRow.
        CircularProgress(modifier = Modifier.size(20.dp))
    }
}
