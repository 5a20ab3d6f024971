/*
 * Shows a modal confirmation card with an optional icon, a title, centered message text and a
 * Cancel/Confirm button pair, and passes the user's choice to the two callbacks. The composable
 * keeps no state of its own, so the caller controls visibility by composing it or not.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import app.theme.icon
import app.widget.AppButton

@Composable
fun showDialog(
    title: String,
    content: String,
    showIcon: Boolean = true,
    cancel: () -> Unit,
    confirm: () -> Unit
) {
    // Back press or a tap outside runs cancel, the same as the Cancel button. Turning off the
    // platform default width lets fillMaxWidth reach the screen edges, leaving only the margin set
    // below.
    Dialog(
        onDismissRequest = { cancel() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters: the first padding lies outside the white rounded background and
        // forms a 20dp side margin, while the second pads the content inside the card (12dp sides,
        // 16dp top, 12dp bottom).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(12.dp, 16.dp, 12.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, so accessibility services skip it.
                if (showIcon)
                    Icon(painterResource(ScreenStrings.IC_d), contentDescription = null, tint = icon)

                Text(title, style = MaterialTheme.typography.titleLarge)
            }
            Text(content, textAlign = TextAlign.Center)

            // The spacer has zero size but still counts as a column child, so spacedBy adds 10dp
            // on each side of it, making the gap above the buttons 20dp instead of 10dp.
            Spacer(Modifier)

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Both buttons use weight 1f, so they share the row width evenly; taps reach the
                // callbacks through the clickable modifier passed in.
                AppButton(
                    StringIds.STR_Cancel,
                    primary = false,
                    textStyle = MaterialTheme.typography.labelLarge,
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .clickable { cancel() }
                )
                // Confirm only calls confirm; nothing here closes the dialog.
                AppButton(
                    StringIds.STR_Confirm,
                    primary = true,
                    textStyle = MaterialTheme.typography.labelLarge,
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .clickable { confirm() }
                )
            }
        }
    }
}
