/*
 * Draws one visible APK row and toggles its position in the shared checked-index list. That
 * position also indexes the full APK list, because the header copies that list into the visible
 * rows in the same order.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.itemRow
import java.io.File
import app.device.FileSizeFormatter

class ApkItem(
    private val apks: SnapshotStateList<File>,
    private val apkIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderApkItem(index: Int) {
        itemRow(
            title = apks[index].name,
            length = FileSizeFormatter.convertFileSizeToStr(apks[index].length()),
            selected = index in apkIndex,
            selectAction = {
                toggleApkIndex(apkIndex, index)
            }
        )
    }
    
    private fun toggleApkIndex(
        apkIndex: SnapshotStateList<Int>,
        index: Int
    ) {
        // With a list of Int, remove takes the value, not a position, so it drops the entry equal
        // to index.
        if (apkIndex.contains(index)) {
            apkIndex.remove(index)
        } else {
            apkIndex.add(index)
        }
    }
}
