/*
 * Draws the temp group's header with the total size of all temp files, recomputed on each
 * composition. Expand copies every temp file into the visible rows or clears them, and select-all
 * fills or clears the checked positions that the rows and the screen's total read.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.expandableRow
import java.io.File
import com.example.clean2025.R.string as Strings
import app.device.FileSizeFormatter

class TempHeaderItem(
    private val temps: List<File>,
    private val tempsState: SnapshotStateList<File>,
    private val tempIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderHeader() {
        expandableRow(
            titleRes = Strings.tempFilesTitle,
            length = FileSizeFormatter.convertFileSizeToStr(temps.sumOf { it.length() }),
            expanded = tempsState.isNotEmpty(),
            selected = temps.isNotEmpty() && tempIndex.size == temps.size,
            expandAction = {
                toggleTempRows(tempsState, temps)
            },
            selectAction = {
                toggleAllTempIndices(tempIndex, temps)
            }
        )
    }
    
    private fun toggleTempRows(
        tempsState: SnapshotStateList<File>,
        temps: List<File>
    ) {
        if (tempsState.isEmpty()) {
            tempsState.addAll(temps)
        } else {
            tempsState.clear()
        }
    }
    
    private fun toggleAllTempIndices(
        tempIndex: SnapshotStateList<Int>,
        temps: List<File>
    ) {
        if (tempIndex.size == temps.size) {
            tempIndex.clear()
        } else {
            // The clear comes first so positions never repeat: with 2 files and {0} checked, the
            // result is {0, 1}, not {0, 0, 1}, and its size 2 matches.
            tempIndex.clear()
            tempIndex.addAll(temps.indices)
        }
    }
}
