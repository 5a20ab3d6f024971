/*
 * Shows large files sorted into video, image, audio and other buckets, each under an expandable
 * header with its own selection, and sends the chosen paths to a deletion destination once a
 * dialog is confirmed. The buckets are built once and remembered, while the selection is kept as
 * per-bucket lists of positions. On each recomposition those positions are turned back into files
 * and a byte total, which drive the size banner and whether the delete button is enabled.
 */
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
import app.dialog.showDialog
import app.device.FileSizeFormatter
import app.scan.MimeTypeClassifier
import navigation.Navigator
import com.example.clean2025.R.string as Strings
import app.navigation.DeletingDestination
import app.ui.filelist.FileList
import app.ui.filelist.ExpandableHeader
import app.ui.filelist.iconMap
import app.widget.AppButton
import app.animation.showLabelWithAction
import java.io.File

/**
 * The files argument is read only on first composition, because the remember blocks below take no
 * keys, so passing a new list later does not rebuild the buckets.
 */
@Suppress("LocalVariableName")
@Composable
fun LargeFilesContent(navigator: Navigator, files: ArrayList<File>) {
    // Paths that no longer exist on disk are dropped before they are classified, so they never
    // appear in any bucket or count.
    val existingFiles = remember { files.filter { it.exists() } }

    val videoFiles = remember {
        existingFiles.filter { MimeTypeClassifier.getMimeType(it) == MimeType.video }
    }
    val imageFiles = remember {
        existingFiles.filter { MimeTypeClassifier.getMimeType(it) == MimeType.image }
    }
    val audioFiles = remember {
        existingFiles.filter { MimeTypeClassifier.getMimeType(it) == MimeType.audio }
    }
    // Any type other than video, image or audio ends up here, including whatever the classifier
    // returns for files it does not recognise.
    val otherFiles = remember {
        existingFiles.filter {
            MimeTypeClassifier.getMimeType(it) !in listOf(MimeType.video, MimeType.image, MimeType.audio)
        }
    }

    // The order video, image, audio, other must match the iconMap order picked below and the positions in
    // indexList and expandList.
    val fileList = remember {
        listOf(videoFiles, imageFiles, audioFiles, otherFiles)
    }
    // Each list holds positions into the bucket at the same index of fileList, not files. They are
    // state lists so that any toggle recomposes the page.
    val indexList = remember {
        listOf(
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>(),
            mutableStateListOf<Int>()
        )
    }
    // Only the other bucket starts expanded, and only when it has files.
    val expandList = remember {
        listOf(
            mutableStateOf(false),
            mutableStateOf(false),
            mutableStateOf(false),
            mutableStateOf(otherFiles.isNotEmpty())
        )
    }

    // This list is rebuilt on every recomposition from the index lists, in bucket order and then
    // file order, so it always matches the current selection.
    val selected = arrayListOf<File>()
    videoFiles.forEachIndexed { index, file -> if (indexList[0].contains(index)) selected.add(file) }
    imageFiles.forEachIndexed { index, file -> if (indexList[1].contains(index)) selected.add(file) }
    audioFiles.forEachIndexed { index, file -> if (indexList[2].contains(index)) selected.add(file) }
    otherFiles.forEachIndexed { index, file -> if (indexList[3].contains(index)) selected.add(file) }

    // File lengths are read again on each recomposition. For example, selecting files of 3 and 5
    // bytes gives 8.
    val size = selected.sumOf { it.length() }
    val sizeText = FileSizeFormatter.convertFileSizeToStr(size)


    // An empty bucket cannot be expanded, so clicking a header with a count of 0 does nothing.
    fun toggleExpanded(index: Int) {
        if (fileList[index].isEmpty()) return
        expandList[index].value = !expandList[index].value
    }

    // A fully selected bucket is cleared, and a partly selected or unselected one gets every
    // index. For example, a 3-file bucket holding [1] becomes [0, 1, 2]. An empty bucket has 0
    // equal to 0, so it is simply cleared.
    fun toggleSelectAll(index: Int) {
        if (indexList[index].count() == fileList[index].count()) {
            indexList[index].clear()
        } else {
            indexList[index].clear()
            indexList[index].addAll(fileList[index].indices)
        }
    }

    // Adding only when the position is absent keeps each list free of duplicates, which the count
    // comparisons in toggleSelectAll and the header rely on.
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

    // The dialog is hidden before navigating, and the route carries the absolute paths of the
    // selection as computed in this composition.
    fun confirm() {
        isConfirmVisible = false
        navigator.navigate(DeletingDestination.createRoute(1, ArrayList(selected.map { it.absolutePath })))
    }

    fun navigateBack() {
        navigator.navigateBack()
    }

    fun showDialog() {
        isConfirmVisible = true
    }

    // The dialog exists only while the flag is true, and cancel clears the flag without touching
    // the selection.
    if (isConfirmVisible) {
        showDialog(
            title = stringResource(Strings.dialogTitle),
            content = stringResource(
                Strings.dialogMessage, stringResource(Strings.dialogMessageArg)
            ),
            cancel = { hideDialog() },
            confirm = { confirm() }
        )
    }


    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        showLabelWithAction(
            text = stringResource(Strings.largeFilesTitle), startAction = { navigateBack() }
        )

        // The banner stays hidden when nothing is selected and also when the selected files add up
        // to zero bytes.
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
                // Only the final character of the formatted size, such as a unit letter, is drawn
                // at 30sp. Both Text calls align by baseline so the two sizes share one baseline.
                Text(
                    text = sizeText[sizeText.lastIndex].toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // weight(1f) gives this list all the height left between the banner and the delete button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The icons come from iconMap entries 0, 1 and 3, then the icon of entry 2 is paired
            // with the other title. Each pair is destructured into icon and title, and the loop
            // index doubles as the bucket index for fileList, indexList and expandList.
            listOf(iconMap[0], iconMap[1], iconMap[3], iconMap[2].first to Strings.type_other).forEachIndexed { index, (trailingIcon, title) ->
                ExpandableHeader(
                    titleRes = title,
                    iconRes = trailingIcon,
                    desc = fileList[index].size.toString() + stringResource(Strings.countSuffix),
                    expanded = expandList[index].value,
                    selected = fileList[index].isNotEmpty() && (indexList[index].count() == fileList[index].count()),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { toggleExpanded(index) },
                    expandComposable = {
                        FileList(
                            files = fileList[index],
                            selectIndex = indexList[index],
                            select = { position -> toggleSelect(index, position) },
                        )
                    },
                    selectAction = { toggleSelectAll(index) })
            }
        }
        // The button is enabled as soon as any bucket has a selected position, even if the
        // selected files total zero bytes.
        val checkDelete = indexList.any { it.isNotEmpty() }
        // The clickable shares the enabled flag, so tapping a disabled button never opens the
        // dialog.
        AppButton(
            labelRes = Strings.deleteLabel,
            enabled = checkDelete,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 36.dp)
                .height(62.dp)
                .clickable(enabled = checkDelete) { showDialog() },
        )
    }
}
