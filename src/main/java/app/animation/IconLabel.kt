/*
 * Two composable labels that show a string resource over a shaped fill. IconLabel stacks an
 * optional drawable above white text in a rounded box whose color depends on selection.
 * BackgroundLabel centers caller-colored text on a circle.
 */
package app.animation

import com.example.clean2025.R.drawable as ScreenStrings
import app.theme.background
import app.theme.selectedBackground

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier comes first in the chain, so any padding the caller adds sits outside the
 * painted fill. The selected flag switches only the color; the 16dp corner shape stays the same.
 */
@Composable
fun IconLabel(
    labelRes: Int,
    iconRes: Int = ScreenStrings.defaultIcon,
    selected: Boolean,
    showIcon: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = if (selected)
            modifier.background(selectedBackground, RoundedCornerShape(16.dp))
        else
            modifier.background(background, RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When showIcon is false, both the image and the 8dp gap are dropped, leaving only the
        // centered text.
        if (showIcon) {
            // The second positional argument is the content description, passed as null, so the
            // icon gets no accessibility label.
            Image(
                painter = painterResource(iconRes), null,
            )
            Spacer(Modifier.size(8.dp))
        }
        Text(
            text = stringResource(labelRes),
            color = Color.White,
            style = textStyle,
        )
    }
}

@Composable
fun BackgroundLabel(
    labelRes: Int,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    // With propagateMinConstraints false, the text measures at its own size instead of being
    // stretched to the box's minimum, and is then centered in the circle.
    Box(
        modifier = modifier.background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        Text(
            text = stringResource(labelRes),
            color = textColor,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
