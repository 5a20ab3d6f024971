/*
 * Starts a scan for the given source once, shows the running total size and file count from
 * ScanViewModel, and leaves when status becomes 1 or 3. Status 1 leads to the result route and
 * status 3 to the empty route. Any other status keeps this page on screen with live progress.
 */
package com.example.clean2025.ui.pages.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.clean2025.ui.widget.scan.SizeWithUnit
import com.example.clean2025.vm.ScanViewModel
import app.device.FileSizeFormatter
import app.scan.StringResourceArgs
import navigation.Navigator
import com.example.clean2025.R.string as StringIds
import app.navigation.EmptyPageDestination
import app.navigation.PhotoResultRoute
import app.navigation.PhotoScanRoute
import app.animation.showLabelWithAction

@Composable
fun PhotoScanPage(navigator: Navigator, source: Int) {
    val viewModel: ScanViewModel = viewModel()
    val totalSize by viewModel.totalSize
    val count by viewModel.count
    val status by viewModel.status

    // 启动扫描
    LaunchedEffect(Unit) { viewModel.scan(source) }

    val sizeText = FileSizeFormatter.convertFileSizeToStr(totalSize)
    // 1 跳转结果页，3 跳转空白页
    LaunchedEffect(status) { when (status) {
        1 -> navigator.navigate(PhotoResultRoute.buildRoute(source, ArrayList(viewModel.results.map { it.absolutePath }))) {
            // Inclusive popUpTo removes this scan page from the back stack, so going back from the
            // next page does not land here and scan again.
            popUpTo(PhotoScanRoute) { inclusive = true }
        }
        3 -> navigator.navigate(EmptyPageDestination.createRoute(source)) {
            popUpTo(PhotoScanRoute) { inclusive = true }
        }
    } }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showLabelWithAction(stringResource(StringResourceArgs.label(source))) { navigator.navigateBack() }

        // The last character of the formatted text becomes the unit and everything before it the
        // number. For example, "12.5M" would give size "12.5" and unit "M".
        SizeWithUnit(
            size = sizeText.subSequence(0 until sizeText.lastIndex).toString(),
            unit = sizeText[sizeText.lastIndex].toString(),
            modifier = Modifier
                .fillMaxWidth(0.66f)
                .aspectRatio(1f)
        )

        // The current count is passed as the format argument of the scannedCount string.
        Text(text = stringResource(StringIds.scannedCount, count))
    }
}
