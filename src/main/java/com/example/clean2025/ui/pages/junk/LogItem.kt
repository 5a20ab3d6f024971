/*
 * Draws one visible log row and toggles its position in the shared checked-index list. That
 * position matches the full log list, since the visible rows are a same-order copy of it.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import scanitems.itemRow
import java.io.File
import app.device.FileSizeFormatter

class LogItem(
    private val logs: SnapshotStateList<File>,
    private val logIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderLogItem(index: Int) {
        itemRow(
            title = logs[index].name,
            length = FileSizeFormatter.convertFileSizeToStr(logs[index].length()),
            selected = index in logIndex,
            selectAction = {
                toggleLogIndex(logIndex, index)
            }
        )
    }
    private fun toggleLogIndex(logIndex: SnapshotStateList<Int>, index: Int) {
        if (logIndex.contains(index)) {
            // Since the list holds Int values, remove deletes the matching value, not the element
            // at that position.
            logIndex.remove(index)
        } else {
            logIndex.add(index)
        }
    }
}
