package com.example.clean2025.ui.pages.junk

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import components.JunkFileItem
import java.io.File
import utils.FileSizeUtils

/**
 * One log row. The index is its position in logsState and is also the value stored in logIndex.
 */
class LogItem(
    private val logs: SnapshotStateList<File>,
    private val logIndex: SnapshotStateList<Int>
) {
    @Composable
    fun LazyItemScope.renderLogItem(index: Int) {
        JunkFileItem(
            name = logs[index].name ?: "",
            size = FileSizeUtils.convertFileSizeToStr(logs[index].length()),
            selected = index in logIndex,
            onClick = {
                toggleLogIndex(logIndex, index)
            }
        )
    }
    private fun toggleLogIndex(logIndex: SnapshotStateList<Int>, index: Int) {
        // On a list of Int, remove(index) removes that value, not the entry at that position.
        if (logIndex.contains(index)) {
            logIndex.remove(index)
        } else {
            logIndex.add(index)
        }
    }
}
