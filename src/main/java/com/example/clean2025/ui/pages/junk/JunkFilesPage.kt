/*
 * Shows scanned junk files in three groups (APKs, temp files and logs), lets the user expand
 * groups and check files, and sends the checked paths to the deleting screen after a confirm
 * dialog. Each group pairs a fixed file list with two snapshot lists, the visible rows and the
 * checked positions, which junkGroups hands to the header and row classes. Any tap edits those
 * lists, and on recomposition the checked set, its total size and the delete button's enabled
 * state are rebuilt from them.
 */
package com.example.clean2025.ui.pages.junk

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DeletingDestination
import app.dialog.showDialog
import app.scan.FileScanner
import java.io.File
import com.example.clean2025.R.string as Strings
import app.device.FileSizeFormatter
import app.widget.AppButton
import app.animation.showLabelWithAction
import navigation.Navigator

@Composable
fun JunkFilesScreen(
    navigator: Navigator,
    files: ArrayList<File>
) {
    // 预处理文件分类
    val allFiles = remember { files.filter { it.exists() } }
    // These lists are remembered without keys, so they are built on first composition only. The
    // extension test ignores case, so "Game.APK" counts.
    val apks = remember {
        allFiles.filter { it.extension.lowercase() in arrayOf("apk", "xapk") }
    }
    // This tests the whole absolute path for "tmp" or "temp" as a word of its own, directory names
    // included, so a file can also land in the apk or log group.
    val temps = remember {
        allFiles.filter { FileScanner.tempPathWord.containsMatchIn(it.absolutePath) }
    }
    val logs = remember {
        allFiles.filter { it.extension.lowercase() == "log" }
    }
    
    // 状态管理
    val apksState = remember { mutableStateListOf<File>() }
    // Each state list holds a group's visible rows: empty when collapsed, otherwise a copy of the
    // group list in the same order.
    val tempsState = remember { mutableStateListOf<File>() }
    val logsState = remember { mutableStateListOf<File>() }
    
    // Index lists hold positions in the full group lists, not files, so a checked row names the
    // right file only while the visible list keeps that order.
    val apkIndex = remember { mutableStateListOf<Int>() }
    val tempIndex = remember { mutableStateListOf<Int>() }
    val logIndex = remember { mutableStateListOf<Int>() }
    
    val allIndexLists = remember { listOf(apkIndex, tempIndex, logIndex) }
    
    // 计算选中文件
    val selectFiles = LinkedHashSet<File>().apply {
        // A LinkedHashSet keeps check order and drops repeats, so a log file under a temp
        // directory that is checked in both groups is counted and deleted once.
        apks.forEachIndexed { index, file -> if (index in apkIndex) add(file) }
        temps.forEachIndexed { index, file -> if (index in tempIndex) add(file) }
        logs.forEachIndexed { index, file -> if (index in logIndex) add(file) }
    }
    // Reading the index lists here recomposes the screen on each check. Each length() call reads
    // the file system again.
    val selectedLength = selectFiles.sumOf { it.length() }
    val selectedSize = FileSizeFormatter.convertFileSizeToStr(selectedLength)
    
    // 控制状态
    var confirmState by remember { mutableStateOf(false) }
    
    // UI构建
    if (confirmState) {
        // Confirm closes the dialog and passes the absolute paths of the selected set as a new
        // list. Cancel only closes it.
        showDialog(
            title = stringResource(Strings.deleteConfirmTitle),
            content = stringResource(Strings.deleteConfirmMessage, stringResource(Strings.confirmMessageArg)),
            cancel = { confirmState = false },
            confirm = {
                confirmState = false
                navigator.navigate(DeletingDestination.createRoute(0, ArrayList(selectFiles.map { it.absolutePath })))
            }
        )
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部导航
        showLabelWithAction(
            text = stringResource(Strings.junkFilesTitle),
            startAction = { navigator.navigateBack() }
        )
        
        // 顶部信息
        AnimatedVisibility(visible = selectedLength > 0L) {
            Row(
                modifier = Modifier.padding(start = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The size text is split into all but its last character, drawn large, and the
                // last character, drawn smaller; "12.5M" would give "12.5" and "M".
                Text(
                    text = selectedSize.subSequence(0 until selectedSize.lastIndex).toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 50.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = selectedSize[selectedSize.lastIndex].toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        
        // 文件列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            junkGroups(apksState, tempsState, logsState, apks, apkIndex, temps, tempIndex, logs, logIndex)
        }
        
        // 删除按钮
        AppButton(
            labelRes = Strings.deleteButton,
            enabled = allIndexLists.any { it.isNotEmpty() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 36.dp)
                .height(62.dp)
                .clickable(enabled = allIndexLists.any { it.isNotEmpty() }) { confirmState = true }
        )
    }
}

/**
 * Emits each group as a header item followed by one item per visible row. Because the row counts
 * come from the state lists, a collapsed group shows no rows, and expanding one changes the item
 * count.
 */
fun LazyListScope.junkGroups(
    apksState: SnapshotStateList<File>,
    tempsState: SnapshotStateList<File>,
    logsState: SnapshotStateList<File>,
    apks: List<File>,
    apkIndex: SnapshotStateList<Int>,
    temps: List<File>,
    tempIndex: SnapshotStateList<Int>,
    logs: List<File>,
    logIndex: SnapshotStateList<Int>
) {

    item { with(ApkHeaderItem(apks, apksState, apkIndex)) { renderHeader() } }
    // New wrapper objects are built on each composition, but they hold only references to the
    // shared lists, so no selection is lost.
    items(apksState.size) { with(ApkItem(apksState, apkIndex)) { renderApkItem(it) } }

    item { with(TempHeaderItem(temps, tempsState, tempIndex)) { renderHeader() } }
    items(tempsState.size) { with(TempItem(tempsState, tempIndex)) { renderTempItem(it) } }

    item { with(LogHeaderItem(logs, logsState, logIndex)) { renderHeader() } }
    items(logsState.size) { with(LogItem(logsState, logIndex)) { renderLogItem(it) } }
}
