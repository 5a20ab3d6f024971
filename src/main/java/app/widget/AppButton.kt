/*
 * Draws a centred string-resource label on a pill-shaped fill. The primary flag swaps the colours:
 * accent fill with white text, or secondaryButton fill with accent text.
 */
package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.theme.accent
import app.theme.secondaryButton

/**
 * Pill-shaped label button. The caller's modifier gives the size and the click; a disabled button
 * is drawn faded.
 */
@Composable
fun AppButton(
    labelRes: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    primary: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
) {
    // alpha comes before background, so the fill and the label both fade to 40% when disabled.
    // enabled changes only the drawing, so taps are handled only by the caller's modifier.
    Box(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.4f)
            .background(if (primary) accent else secondaryButton, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The label colour follows the same primary flag as the fill, so the text stays readable
        // on either background.
        Text(
            text = stringResource(labelRes),
            color = if (primary) Color.White else accent,
            style = textStyle,
        )
    }
}
