package com.example.clean2025.ui.pages.large

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.clean2025.util.scan.MimeType
import app.dialog.ConfirmDialog
import format.formatFileSize
import mime.MimeTypeResolver
import navigation.Navigator
import res.Strings
import route.Routes
import section.ScanLargeFileList
import section.ScanLargeTitleComposable
import section.scanLargeCategories
import widget.BottomButton
import widget.TitleBar
import java.io.File

@Suppress("LocalVariableName")
@Composable
fun LargeFilesContent(navigator: Navigator, files: ArrayList<File>) {
    // Filtered once, on first composition. Because remember has no key, later changes to files or
    // to the disk are not picked up here.
    val videos = remember { files.filter { it.exists() } }

    val videoFiles = remember {
        videos.filter { MimeTypeResolver.getMimeType(it) == MimeType.video }
    }
    val imageFiles = remember {
        videos.filter { MimeTypeResolver.getMimeType(it) == MimeType.image }
    }
    val audioFiles = remember {
        videos.filter { MimeTypeResolver.getMimeType(it) == MimeType.audio }
    }
    val otherFiles = remember {
        // Catches every type the first three filters reject, so each existing file lands in
        // exactly one category.
        videos.filter {
            MimeTypeResolver.getMimeType(it) !in listOf(MimeType.video, MimeType.image, MimeType.audio)
        }
    }

    // The order video, image, audio, other must match scanLargeCategories() and the positions in
    // indexList and expandList.
    val fileList = remember {
        listOf(videoFiles, imageFiles, audioFiles, otherFiles)
    }
    // Each list holds positions into the matching fileList entry, not the files themselves. The
    // positions stay valid because the lists are remembered and never rebuilt.
    val indexList = remember {
        listOf(
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>()
        )
    }
    // Only the "other" category starts expanded, and only when it has files.
    val expandList = remember {
        listOf(
            mutableStateOf(false),
            mutableStateOf(false),
            mutableStateOf(false),
            mutableStateOf(otherFiles.isNotEmpty())
        )
    }

    // Rebuilt on every recomposition from the selected positions, in category order and then list
    // order. This is the list confirm() passes on.
    val selected = arrayListOf<File>()
    videoFiles.forEachIndexed { index, file -> if (indexList[0].contains(index)) selected.add(file) }
    imageFiles.forEachIndexed { index, file -> if (indexList[1].contains(index)) selected.add(file) }
    audioFiles.forEachIndexed { index, file -> if (indexList[2].contains(index)) selected.add(file) }
    otherFiles.forEachIndexed { index, file -> if (indexList[3].contains(index)) selected.add(file) }

    val size = selected.sumOf { it.length() }
    val sizeText = formatFileSize(size)


    fun toggleExpanded(index: Int) {
        // An empty category cannot be expanded.
        if (fileList[index].isEmpty()) return
        expandList[index].value = !expandList[index].value
    }

    fun toggleSelectAll(index: Int) {
        // toggleSelect never adds a position twice, so equal counts mean every file is selected.
        // In that case the category is cleared; otherwise it becomes fully selected.
        if (indexList[index].count() == fileList[index].count()) {
            indexList[index].clear()
        } else {
            // Cleared first so that addAll cannot add a position a second time.
            indexList[index].clear()
            indexList[index].addAll(fileList[index].indices)
        }
    }

    fun toggleSelect(index: Int, position: Int) {
        if (indexList[index].contains(position)) {
            indexList[index].remove(position)
        } else {
            indexList[index].add(position)
        }
    }

    var isConfirmVisible by remember { mutableStateOf(false) }

    fun hideDialog() {
        isConfirmVisible = false
    }

    fun confirm() {
        isConfirmVisible = false
        navigator.jump(Routes.cleaner(1, selected))
    }

    fun navigateBack() {
        navigator.back()
    }

    fun showDialog() {
        isConfirmVisible = true
    }

    if (isConfirmVisible) {
        ConfirmDialog(
            title = stringResource(Strings.dialogTitle),
            msg = stringResource(
                Strings.dialogMessage, stringResource(Strings.dialogMessageArg)
            ),
            onCancel = { hideDialog() },
            onConfirm = { confirm() }
        )
    }


    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TitleBar(
            title = stringResource(Strings.largeFilesTitle), onBack = { navigateBack() }
        )

        // The size is shown only when the selected files add up to more than 0 bytes. It stays
        // hidden when nothing is selected.
        AnimatedVisibility(size > 0) {
            Row(
                modifier = Modifier.padding(start = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Number part large, last character smaller
                Text(
                    text = sizeText.substring(0 until sizeText.lastIndex),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 50.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = sizeText[sizeText.lastIndex].toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            scanLargeCategories().forEachIndexed { index, (title, trailingIcon) ->
                ScanLargeTitleComposable(
                    title = title,
                    trailingIcon = trailingIcon,
                    remarks = fileList[index].size.toString() + stringResource(Strings.countSuffix),
                    expand = expandList[index].value,
                    selectAll = fileList[index].isNotEmpty() && (indexList[index].count() == fileList[index].count()),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { toggleExpanded(index) },
                    expandContent = {
                        ScanLargeFileList(
                            fileList = fileList[index],
                            selectList = indexList[index],
                            onClick = { position -> toggleSelect(index, position) },
                        )
                    },
                    onClick = { toggleSelectAll(index) })
            }
        }
        // The button is highlighted and clickable only while at least one file in any category is
        // selected.
        val checkDelete = indexList.any { it.isNotEmpty() }
        val showDelete = indexList.any { it.isNotEmpty() }
        BottomButton(
            title = Strings.deleteLabel,
            selected = checkDelete,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 36.dp)
                .height(62.dp)
                .clickable(enabled = showDelete) { showDialog() },
        )
    }
}
