/*
 * Runs a storage scan off the main thread and exposes its progress and outcome as Compose state.
 * scan launches on the IO dispatcher and passes a progress callback that writes count and
 * totalSize while FileScanner fills a list. After that it sets status from the finished list.
 */
package com.example.clean2025.vm

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.scan.FileScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ScanViewModel: ViewModel() {
    val status = mutableIntStateOf(0) // 0 initial, 1 files found, 2 failed, 3 nothing found
    val count = mutableIntStateOf(0)
    val totalSize = mutableLongStateOf(0L)
    val results = mutableStateListOf<File>()
    /**
     * An empty result sets status 3 but leaves results from an earlier scan in place, and a
     * failure also keeps the old results.
     */
    fun scan(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val list = arrayListOf<File>()
                FileScanner.scanStorage(list, type) { cnt,size ->
                    count.intValue = cnt
                    totalSize.longValue = size
                }
                list
            }.onFailure {
                status.intValue = 2
            }.onSuccess {
                if (it.isEmpty()) {
                    status.intValue = 3
                } else {
                    status.intValue = 1
                    results.clear()
                    results.addAll(it)
                }
            }
        }
    }
}
