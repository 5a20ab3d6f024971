/*
 * Shows a congratulation screen for the cleaned size, then after two seconds replaces itself with
 * the done screen, passing on the same type and size. The timed navigation runs in a Unit-keyed
 * effect. The column draws a header whose action goes back, a large headline, an image and a white
 * rounded card with the size highlighted.
 */
package com.example.clean2025.ui.pages.delete

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.clean2025.R
import app.animation.showLabelWithAction
import kotlinx.coroutines.delay
import app.navigation.CongratulationPageDestination
import app.navigation.DeleteDoneDestination
import navigation.Navigator
import app.theme.HighlightColor

@Composable
fun CongratulationPage(navigator: Navigator, type: Int, cleanedSize: String) {
    // Keyed on Unit, so recomposition does not restart the timer; if the page leaves composition
    // before the delay ends, the effect is cancelled and this navigation never happens.
    LaunchedEffect(Unit) {
        delay(2000)
        navigator.navigate(
            DeleteDoneDestination.createRoute(
                type,
                cleanedSize
            )
        ) {
            // Inclusive pop removes this page as well, so it does not stay on the back stack
            // beneath the done screen.
            popUpTo(CongratulationPageDestination) {
                inclusive = true
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header's action returns to the previous screen without waiting for the timer.
        showLabelWithAction(stringResource(R.string.congratulation_title)) {
            navigator.navigateBack()
        }
        // Size and suffix are joined with one space, e.g. "1.2 GB" becomes "1.2 GB " followed by
        // the suffix text.
        Text(
            text = cleanedSize + " "+ stringResource(R.string.cleaned_suffix),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp),
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Image(
            painter = painterResource(R.drawable.congratulation_image),
            contentDescription = null
        )
        Spacer(Modifier.height(36.dp))
        // Same words as the headline, built as an annotated string so only the size takes
        // HighlightColor. In the modifier chain, the first padding insets the card, the background
        // paints it, and the second padding spaces the text inside it.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = HighlightColor)) {
                    append(cleanedSize)
                }
                append(" ")
                append(stringResource(R.string.cleaned_suffix))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(horizontal = 26.dp, vertical = 23.dp),
            fontWeight = FontWeight.Medium,
        )
    }
}
