/*
 * Builds two header-style bars that fill the width, are capped at 56dp tall and have 20dp side
 * padding, each showing light-gray body text next to a 24dp icon. The first shows a fixed
 * string-resource title with a tappable icon at the end. The second shows a caller-supplied label
 * centered over the full width, with a tappable icon at the start. In both, only the icon image
 * takes clicks and passes them to the callback, and neither icon has a content description.
 */
package app.animation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.clean2025.R.drawable as DrawableIds
import com.example.clean2025.R.string as StringIds

/**
 * UI action rows and components.
 */
@Composable
fun showIconButton(action: () -> Unit) {
    // SpaceBetween pushes the title to the start edge and the icon to the end edge, with any spare
    // width left between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 56.dp)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(StringIds.title),
            color = Color.LightGray,
            style = MaterialTheme.typography.bodyLarge
        )
        // The clickable modifier sits on the 24dp image alone, so taps elsewhere in the row do
        // nothing.
        Image(
            painter = painterResource(DrawableIds.actionIcon),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable { action() }
        )
    }
}

@Composable
fun showLabelWithAction(text: String, startAction: () -> Unit) {
    // A Box is used rather than a Row so the label centers on the whole bar width, not on the
    // width left over after the icon; a long label can therefore run over the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 56.dp)
            .padding(horizontal = 20.dp)
    ) {
        Image(
            painter = painterResource(DrawableIds.startIcon),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable { startAction() }
        )
        // Declared after the Image, so where they overlap the text is drawn on top.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = Color.LightGray,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
