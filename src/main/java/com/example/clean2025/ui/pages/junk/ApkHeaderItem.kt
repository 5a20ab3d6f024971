/*
 * Draws the APK group's header row and maps its two taps to edits of shared snapshot lists. Expand
 * copies all APKs into the visible-row list or empties it, and select-all fills or clears the
 * checked-index list, so each tap recomposes the rows and the screen's total.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.expandableRow
import java.io.File
import com.example.clean2025.R.string as Strings
import app.device.FileSizeFormatter

class ApkHeaderItem(
    private val apks: List<File>,
    private val apksState: SnapshotStateList<File>,
    private val apkIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderHeader() {
        
        val size = FileSizeFormatter.convertFileSizeToStr(apks.sumOf { it.length() })
        
        // Checked needs a non-empty group, because with no APKs the test 0 == 0 would show the
        // header as checked.
        expandableRow(
            titleRes = Strings.apkFilesTitle,
            length = size,
            expanded = apksState.isNotEmpty(),
            selected = apks.isNotEmpty() && apkIndex.size == apks.size,
            expandAction = {
                toggleApkRows(apksState, apks)
            },
            selectAction = {
                toggleAllApkIndices(apkIndex, apks)
            }
        )
    }
    
    private fun toggleApkRows(
        apksState: SnapshotStateList<File>,
        apks: List<File>
    ) {
        if (apksState.isEmpty()) {
            apksState.addAll(apks)
        } else {
            apksState.clear()
        }
    }
    
    private fun toggleAllApkIndices(
        apkIndex: SnapshotStateList<Int>,
        apks: List<File>
    ) {
        if (apkIndex.size == apks.size) {
            apkIndex.clear()
        } else {
            // Clearing first keeps repeats out: with 3 APKs and {2} checked, the list becomes {0,
            // 1, 2}, whose size 3 matches.
            apkIndex.clear()
            apkIndex.addAll(apks.indices)
        }
    }
}
