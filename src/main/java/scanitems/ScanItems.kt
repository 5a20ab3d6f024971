/*
 * Draws three stateless Compose rows for a scan list: an item row, an expandable group row, and a
 * section header with a progress indicator. They hold no state. Each reads the selection or
 * expansion flags passed in and reports taps through callbacks, so the caller owns the state and
 * must recompose with new flags. The item and group rows share one layout: leading icon, flexible
 * title, size label, and a trailing checkbox image.
 */
package scanitems

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.theme.SecondaryTextColor

import com.example.clean2025.R.drawable as ScreenStrings

import com.example.clean2025.ui.widget.scan.CircularProgress

/**
 * Only the trailing checkbox image is clickable, so tapping the title or size does nothing.
 */
@Composable
fun itemRow(
    title: String,
    length: String,
    selected: Boolean,
    selectAction: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(ScreenStrings.ICON_FILE),
            contentDescription = null,
        )

        // weight(1f) gives the title the width left after the other children, so a long title is
        // cut to one line with an ellipsis instead of pushing the size and checkbox off the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Text(
            text = length,
            color = SecondaryTextColor,
            style = MaterialTheme.typography.bodySmall,
        )

        // The drawable is picked from selected on each recomposition, so the image changes only
        // after selectAction leads the caller to pass a new flag.
        Image(
            painter = painterResource(
                if (selected) {
                    ScreenStrings.ICON_CHECKED
                } else {
                    ScreenStrings.ICON_UNCHECKED
                }
            ),
            contentDescription = null,
            modifier = Modifier.clickable(onClick = selectAction)
        )
    }
}

/**
 * The whole row invokes expandAction, while the checkbox carries its own selectAction.
 */
@Composable
fun expandableRow(
    titleRes: Int,
    length: String,
    expanded: Boolean,
    selected: Boolean,
    expandAction: () -> Unit,
    selectAction: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = expandAction),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow is unrotated when expanded and turned 180 degrees when collapsed.
        Icon(
            painter = painterResource(ScreenStrings.ICON_EXPAND),
            contentDescription = null,
            modifier = Modifier
                .rotate(if (expanded) 0f else 180f)
        )

        // Unlike itemRow, the title comes in as a string resource id and is resolved here.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Text(
            text = length,
            color = SecondaryTextColor,
        )

        Image(
            painter = painterResource(
                if (selected) {
                    ScreenStrings.ICON_CHECKED
                } else {
                    ScreenStrings.ICON_UNCHECKED
                }
            ),
            contentDescription = null,
            modifier = Modifier.clickable(onClick = selectAction)
        )
    }
}

@Composable
fun sectionHeader(titleRes: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Arrangement.Start and no weight keep the 20 dp indicator right after the title, not at
        // the row's end; it takes no progress value, so it shows whenever the header does.
        Text(
            text = stringResource(titleRes)
        )

        CircularProgress(
            modifier = Modifier.size(20.dp)
        )
    }
}
