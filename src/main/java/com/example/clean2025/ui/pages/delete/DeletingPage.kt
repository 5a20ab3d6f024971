package com.example.clean2025.ui.pages.delete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.animation.showLabelWithAction
import com.example.clean2025.R
import com.example.clean2025.ui.widget.scan.SizeWithUnit
import app.device.FileSizeFormatter
import java.io.File
import kotlinx.coroutines.delay
import app.navigation.CongratulationPageDestination
import app.navigation.DeletingDestination
import navigation.Navigator

// -------------------------------------------
// Composable for the deleting page
// -------------------------------------------

// Composable screen shown while files are being deleted
// Params: navigator, the scan type passed on to the congratulation page, and file objects to delete
@Composable
fun DeletingPage(navigator: Navigator, type: Int, files: ArrayList<File>) {
    // Compute total size once, used for deletion leading animation
    val totalSize = remember { files.sumOf { it.length() } }

    // Mutable state for displaying remaining size (like a progress bar)
    var totalLength by remember { mutableLongStateOf(files.sumOf { it.length() }) }

    // Derived states for formatted display (number and unit)
    val numberText by remember { derivedStateOf { FileSizeFormatter.convertFileSizeToStr(totalLength).dropLast(1) } }
    // Both values split one formatted string: its last character is the unit and the rest is the
    // number.
    val unitChar by remember { derivedStateOf { FileSizeFormatter.convertFileSizeToStr(totalLength).last().toString() } }

    // Side effect: perform deletion logic and simulate progress
    LaunchedEffect(Unit) {
        // Perform actual file deletion
        for (file in files) {
            // All files are deleted before the countdown starts, so the countdown does not track
            // real progress. Sizes were read earlier, before deletion.
            FileSizeFormatter.deleteFile(file)
        }

        // Simulate progress decrement over time
        while (totalLength > 0L) {
            // At 100 ms per tick, about 30 ticks take roughly 3 seconds.
            delay(100)
            // Step is a thirtieth of the starting size, at least 1 byte: 3000 bytes gives 100 per
            // tick, so 30 ticks; 20 bytes gives 1 per tick, so 20 ticks. The last tick may pass
            // zero, which ends the loop.
            totalLength -= (totalSize / 30).coerceAtLeast(1L)  // Decrease size by ~3.33% per tick, about 30 ticks in total
        }

        // After deletion animation completes, navigate to congratulation screen
        navigator.navigate(
            CongratulationPageDestination.createRoute(type, FileSizeFormatter.convertFileSizeToStr(totalSize))
        ) {
            // Removes this page from the back stack, so going back from the congratulation page
            // does not return here.
            popUpTo(DeletingDestination) { inclusive = true }
        }
    }

    // Layout UI
    Column(
        modifier = Modifier.fillMaxSize(), // Fill the screen
        verticalArrangement = Arrangement.spacedBy(28.dp), // Vertical spacing
        horizontalAlignment = Alignment.CenterHorizontally // Center all items
    ) {
        // Top bar with heading and back button
        showLabelWithAction(stringResource(R.string.deleting)) {
            navigator.navigateBack()
        }

        // Display the remaining size and its unit
        SizeWithUnit(
            numberText,
            unitChar,
            Modifier
                .fillMaxWidth(0.6f) // 60% of the available width
                .aspectRatio(1f) // Square shape
        )

        // Bottom label (currently reuses heading string ID)
        Text(text = stringResource(R.string.deleting))
    }
}
