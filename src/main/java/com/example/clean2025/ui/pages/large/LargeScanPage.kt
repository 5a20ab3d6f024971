/*
 * Shows the large-file scan screen: it starts a scan on first composition, displays the running
 * total size, and leaves once the scan status changes. The ScanViewModel holds the shared state:
 * totalSize drives the size display, and status chooses where to navigate. Status 1 opens the
 * result page with the found files' absolute paths. Status 3 waits two seconds and then opens the
 * empty page. Both routes pop LargeScanRoute inclusively, so going back skips this screen.
 */
package com.example.clean2025.ui.pages.large

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.animation.showLabelWithAction
import app.device.FileSizeFormatter
import app.navigation.EmptyPageDestination
import app.navigation.LargeResultRoute
import app.navigation.LargeScanRoute
import app.ui.filelist.IconTitleRow
import app.ui.filelist.iconMap
import com.example.clean2025.R.string as StringIds
import com.example.clean2025.ui.widget.scan.SizeWithUnit
import com.example.clean2025.vm.ScanViewModel
import kotlinx.coroutines.delay
import navigation.Navigator

@Composable
fun LargeScanPage(navigator: Navigator) {

    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the scan state
    // survives recomposition.
    val scanViewModel: ScanViewModel = viewModel()
    val totalSize = scanViewModel.totalSize
    val status = scanViewModel.status

    // 使用 LaunchedEffect 在组件首次进入组合时调用业务方法
    LaunchedEffect(Unit) {
        scanViewModel.scan(1)  // 调用 ViewModel 中的业务方法
    }

    // Reading totalSize.value during composition makes the page recompose and reformat whenever
    // the size changes.
    val formattedSize = FileSizeFormatter.convertFileSizeToStr(totalSize.value)
    val scanPhase = status.value

    // Navigate to the result page or the empty page depending on the scan status
    LaunchedEffect(scanPhase) {
        when {
            status.value == 1 -> {
                // The results are mapped to absolute paths and wrapped in an ArrayList, which is
                // the list type buildRoute receives here.
                navigator.navigate(LargeResultRoute.buildRoute(ArrayList(scanViewModel.results.map { it.absolutePath }))) {
                    popUpTo(LargeScanRoute) { inclusive = true }
                }
            }
            status.value == 3 -> {
                delay(2000)
                navigator.navigate(EmptyPageDestination.createRoute(1)) {
                    popUpTo(LargeScanRoute) { inclusive = true }
                }
            }
        }
    }
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(28.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        showLabelWithAction(stringResource(StringIds.largeScanTitle)) {
            navigator.navigateBack()
        }
        // The last character of the formatted size is shown separately as the unit
        SizeWithUnit(formattedSize.slice(0 until formattedSize.lastIndex), formattedSize[formattedSize.lastIndex].toString(),
            Modifier.fillMaxWidth(0.6f).aspectRatio(1f))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start
        ) {
            // Each pair from iconMap gives IconTitleRow its first and second arguments, one
            // full-width row per entry.
            iconMap.forEach { IconTitleRow(it.first, it.second, Modifier.fillMaxWidth()) }
        }
    }
}
