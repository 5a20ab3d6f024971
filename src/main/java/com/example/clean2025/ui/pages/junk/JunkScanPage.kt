/*
 * Runs a junk scan and shows its running total size, then leaves the page once the scan ends. The
 * scan starts once, and the page reads totalSize and status from a ScanViewModel. A status change
 * to 1 or 3 picks the next route, and both routes remove this page from the back stack. The
 * formatted size is split so that its last character is shown as the unit.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.clean2025.ui.widget.scan.SizeWithUnit
import com.example.clean2025.vm.ScanViewModel
import app.device.FileSizeFormatter
import kotlinx.coroutines.delay
import navigation.Navigator
import com.example.clean2025.R.string as StringIds
import app.navigation.EmptyPageDestination
import app.navigation.JunkResultRoute
import app.navigation.JunkScanRoute
import scanitems.sectionHeader
import app.animation.showLabelWithAction

@Composable
fun JunkScanPage(navigator: Navigator) {
    // The view model is scoped to the nearest ViewModelStoreOwner, so scan state survives
    // recomposition.
    val scanViewModel = viewModel<ScanViewModel>()
    val size by scanViewModel.totalSize
    val step by scanViewModel.status
    val sizes = FileSizeFormatter.convertFileSizeToStr(size)

    // The Unit key makes this run only when the page enters composition, so later size or status
    // updates do not restart the scan.
    LaunchedEffect(Unit) {
        scanViewModel.scan(0)
    }

    // Status 1 opens the results, status 3 opens the empty page after a short pause
    LaunchedEffect(step) {
        if (step == 1) {
            navigator.navigate(
                JunkResultRoute.buildRoute(
                    ArrayList(scanViewModel.results.map { it.absolutePath })
                )
            ) {
                // Removing the scan page means going back from the next page skips a scan that has
                // already finished.
                popUpTo(JunkScanRoute) { inclusive = true }
            }
        } else if (step == 3) {
            // Because this effect is keyed on step, a status change during the pause cancels it,
            // and the empty page is never opened.
            delay(2000)
            navigator.navigate(
                EmptyPageDestination.createRoute(0)
            ) { popUpTo(JunkScanRoute) { inclusive = true } }
        }
    }

    val items = remember {
        listOf(StringIds.scanItemFirst, StringIds.scanItemSecond, StringIds.scanItemThird, StringIds.scanItemFourth)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showLabelWithAction(
            text = stringResource(StringIds.scanTitle),
            startAction = { navigator.navigateBack() }
        )

        // The last character becomes the unit and the rest the number, so a string such as "12.5M"
        // shows "12.5" and "M".
        SizeWithUnit(
            size = sizes.subSequence(0 until sizes.lastIndex).toString(),
            unit = sizes[sizes.lastIndex].toString(),
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(1f)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(Color.LightGray, RoundedCornerShape(16.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each string id is shown as one header, in list order.
            items.forEach { text ->
                sectionHeader(text)
            }
        }
    }
}
