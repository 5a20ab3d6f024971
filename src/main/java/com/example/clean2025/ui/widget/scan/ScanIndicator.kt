/*
 * Provides two display pieces for the scan screen: a themed circular progress spinner with rounded
 * stroke ends, and a size readout. The readout draws showScanAnimation behind white text, with the
 * number set large and bold and the unit set smaller.
 */
package com.example.clean2025.ui.widget.scan

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.animation.showScanAnimation
import app.theme.accent

@Composable
fun CircularProgress(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier, color = accent, strokeWidth = 3.dp,
        strokeCap = StrokeCap.Round)
}

@Composable
fun SizeWithUnit(size : String,unit : String, modifier : Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // matchParentSize fills the Box without taking part in its measurement, so the Box's size
        // comes from the Text or the incoming modifier.
        showScanAnimation(modifier = Modifier.matchParentSize())

        // For size "12.5" and unit "MB", this builds "12.5MB", with "12.5" at 38sp bold and "MB"
        // at 18sp. No space is inserted between them.
        val s = buildAnnotatedString {
            withStyle(SpanStyle(fontSize = 38.sp, fontWeight = FontWeight.Bold)) {
                append(size)
            }
            withStyle(SpanStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium)) {
                append(unit)
            }
        }
        Text(text = s, color = Color.White)
    }
}
