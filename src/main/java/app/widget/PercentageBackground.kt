package app.widget

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.accent
import app.theme.background

/**
 * Round gauge behind the battery percentage: a translucent disc inside an accent ring.
 */
@Composable
fun percentageBackground(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val ring = 10.dp.toPx()
        val radius = (size.minDimension - ring) / 2
        drawCircle(color = background, radius = radius)
        drawCircle(color = accent, radius = radius, style = Stroke(width = ring))
    }
}
