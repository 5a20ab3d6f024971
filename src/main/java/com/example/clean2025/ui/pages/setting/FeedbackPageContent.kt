/*
 * Holds the two composable lambdas the feedback TextField uses: a hint label, and supporting text
 * that FeedbackPage animates in under the field only while its error flag is set.
 */
package com.example.clean2025.ui.pages.setting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.example.clean2025.R.string as StringIds

internal object FeedbackPageContent {
    val placeholderContent: @Composable () -> Unit = {
        Text(
            text = stringResource(id = StringIds.feedbackHint),
            color = Color(0x8C000000)
        )
    }

    /**
     * This reuses the page's description string, so the error hint repeats that text rather than
     * showing a separate error message.
     */
    val animatedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(id = StringIds.feedbackDescription),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
