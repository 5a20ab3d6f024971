/*
 * Shows one file with a preview chosen by its MIME type, a back action and a delete button that
 * needs confirming first. Pressing delete sets a remembered flag, and the next recomposition shows
 * the dialog. The first dialog callback only clears the flag. The second also navigates to the
 * deleting destination with the file's absolute path, then pops the back stack through the preview
 * route.
 */
package app.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation.showLabelWithAction
import app.widget.AppButton
import app.dialog.showDialog
import app.navigation.DeletingDestination
import navigation.Navigator
import navigation.NavigatorScope
import app.navigation.PreviewRoute
import com.example.clean2025.R.string as StringIds
import androidx.compose.ui.res.stringResource
import app.scan.MimeTypeClassifier
import app.scan.StringResourceArgs
import com.example.clean2025.ui.widget.scan.preview.PreviewFileComposable
import com.example.clean2025.ui.widget.scan.preview.PreviewImageComposable
import com.example.clean2025.ui.widget.scan.preview.PreviewVideoComposable
import com.example.clean2025.util.scan.MimeType
import java.io.File

@Composable
fun FileDetailScreen(navigator: Navigator, titleRes: Int, file: File) {
    // Held with remember, so the dialog's open or closed state lasts across recompositions and is
    // read on every one.
    val confirmState = remember { mutableStateOf(false) }
    if (confirmState.value) {
        // show confirm dialog
        showDialog(
            stringResource(StringIds.deleteDialogTitle),
            stringResource(StringIds.deleteDialogMessage),
            false,
            { confirmState.value = false },
            {
                // The flag is cleared before navigating, so the dialog does not show again if this
                // screen composes once more.
                confirmState.value = false
                // The single path is wrapped in a one-element list.
                navigator.navigate(DeletingDestination.createRoute(titleRes, arrayListOf(file.absolutePath))) {
                    navigateWithPopUp(this)
                }
            }
        )
    }
    // The file is classified on first composition, and later recompositions reuse the stored type.
    val type = remember { MimeTypeClassifier.getMimeType(file) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The back handler is remembered per navigator, so the same lambda instance is passed
        // until the navigator changes.
        showLabelWithAction(
            stringResource(StringResourceArgs.label(titleRes)),
            remember(navigator) { { navigator.navigateBack() } }
        )
        // preview
        when (type) {
            // weight(1f) lets the preview take the column height left after the label and the
            // button.
            MimeType.image -> {
                PreviewImageComposable(file, Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(bottom = 12.dp))
            }

            // Audio uses the same player preview as video.
            MimeType.video, MimeType.audio -> {
                PreviewVideoComposable(file,
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(bottom = 12.dp))
            }

            else -> {
                // Other types get no modifier, so this preview does not stretch into the leftover
                // height.
                PreviewFileComposable(file)
            }
        }

        // Clicking only sets the confirmation flag. Deletion starts only from the dialog's confirm
        // callback.
        AppButton(StringIds.deleteAction,
            enabled = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 36.dp)
                .height(62.dp)
                .clickable { confirmState.value = true })

    }

}


// Pops the back stack up to the preview route.
private fun navigateWithPopUp(scope: NavigatorScope) = scope.popUpTo(PreviewRoute) {
    // inclusive also removes the preview route itself, not just the entries above it.
    inclusive = true
}
