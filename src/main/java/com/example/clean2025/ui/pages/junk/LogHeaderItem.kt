/*
 * Draws the log group's header with the total size of all logs. Its expand tap copies every log
 * into the visible-row list or empties it, and its select-all tap fills or clears the checked
 * positions, so the rows and the screen total recompose.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.expandableRow
import java.io.File
import com.example.clean2025.R.string as Strings
import app.device.FileSizeFormatter

class LogHeaderItem(
    private val logs: List<File>,
    private val logsState: SnapshotStateList<File>,
    private val logIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderHeader() {
        expandableRow(
            titleRes = Strings.logFilesTitle,
            length = FileSizeFormatter.convertFileSizeToStr(logs.sumOf { it.length() }),
            expanded = logsState.isNotEmpty(),
            selected = logs.isNotEmpty() && logIndex.size == logs.size,
            expandAction = {
                toggleLogRows(logsState, logs)
            },
            selectAction = {
                toggleAllLogIndices(logIndex, logs)
            }
        )
    }
    
    private fun toggleLogRows(
        logsState: SnapshotStateList<File>,
        logs: List<File>
    ) {
        if (logsState.isEmpty()) {
            logsState.addAll(logs)
        } else {
            logsState.clear()
        }
    }
    
    private fun toggleAllLogIndices(
        logIndex: SnapshotStateList<Int>,
        logs: List<File>
    ) {
        if (logIndex.size == logs.size) {
            logIndex.clear()
        } else {
            // Clearing before adding avoids repeats: with 4 logs and {1, 3} checked, the list ends
            // as {0, 1, 2, 3}, size 4.
            logIndex.clear()
            logIndex.addAll(logs.indices)
        }
    }
}
