/*
 * Draws one visible temp row and toggles its position in the shared checked-index list. That
 * position is also valid for the full temp list, because expanding copies it into the visible rows
 * in the same order.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.itemRow
import java.io.File
import app.device.FileSizeFormatter

class TempItem(
    private val temps: SnapshotStateList<File>,
    private val tempIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderTempItem(index: Int) {
        itemRow(
            title = temps[index].name,
            length = FileSizeFormatter.convertFileSizeToStr(temps[index].length()),
            selected = index in tempIndex,
            selectAction = {
                toggleTempIndex(tempIndex, index)
            }
        )
    }
    
    private fun toggleTempIndex(
        tempIndex: SnapshotStateList<Int>,
        index: Int
    ) {
        if (tempIndex.contains(index)) {
            // With a list of Int, remove takes the value, so this unchecks the row rather than
            // dropping whichever entry sits at that position.
            tempIndex.remove(index)
        } else {
            tempIndex.add(index)
        }
    }
}
