/*
 * Shows a three-column grid of the given files that still exist. Tapping a tile opens that file's
 * preview, and the corner icon toggles whether it is selected. After a confirm dialog, the
 * selected paths are sent to the deleting route. Grid positions live in selectIndex and are mapped
 * back to exitFiles on each recomposition to build selectFiles, so everything depends on exitFiles
 * keeping its order. confirmState alone decides whether the dialog shows: the bottom button sets
 * it, and cancel or confirm clear it.
 */
package com.example.clean2025.ui.pages.files

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.widget.AppButton
import app.animation.showLabelWithAction
import app.dialog.showDialog
import app.scan.StringResourceArgs
import app.navigation.DeletingDestination
import app.navigation.PreviewRoute
import app.ui.preview.FilePreview
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import navigation.Navigator
import java.io.File

@Composable
fun FilesScreen(navigator: Navigator, fileType: Int, files: ArrayList<File>) {
    // Filtered once, on first composition, because remember has no key, so files deleted later or
    // a new files argument leave it unchanged. Every index on this screen refers to this list: for
    // files [a, b, c] with a missing, this gives [b, c], and position 1 is c.
    val exitFiles = remember { files.filter { it.exists() } }


    // Holds grid positions, i.e. indices into exitFiles
    val selectIndex = remember { mutableStateListOf<Int>() }

    // Rebuilt on every recomposition from the current selectIndex, in grid order rather than tap
    // order. Reading selectIndex here makes this composable recompose whenever the selection
    // changes.
    val selectFiles = arrayListOf<File>()
    selectFiles.addAll(exitFiles.filterIndexed { index, _ -> selectIndex.contains(index) })

    // True while the delete confirm dialog should be on screen.
    var confirmState by remember { mutableStateOf(false) }

    fun showConfirm() {
        confirmState = true
    }

    fun hideConfirm() {
        confirmState = false
    }

    // Clears the dialog flag before leaving, so the dialog doesn't reappear if this screen is
    // composed again. Passes the absolute paths of selectFiles as a new list.
    fun navigateToDeleting() {
        hideConfirm()
        navigator.navigate(DeletingDestination.createRoute(fileType, ArrayList(selectFiles.map { it.absolutePath })))
    }


    // The dialog is emitted only while the flag is true, so hiding it only means resetting
    // confirmState.
    if (confirmState) {
        showDialog(
            title = stringResource(StringIds.dialogTitle),
            content = stringResource(StringIds.dialogTip, stringResource(StringIds.tipArg)),
            cancel = {
                hideConfirm()
            },
            confirm = {
                navigateToDeleting()
            }
        )
    }

    fun goBack() {
        navigator.navigateBack()
    }

    fun openFile(position: Int) {
        navigator.navigate(PreviewRoute.buildRoute(fileType, exitFiles[position]))
    }

    // Toggles membership, so a position is never stored twice. On this list of Int, remove takes
    // the value, not an index.
    fun selectFile(position: Int) {
        if (selectIndex.contains(position)) {
            selectIndex.remove(position)
        } else {
            selectIndex.add(position)
        }
    }

    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        showLabelWithAction(stringResource(StringResourceArgs.label(fileType))) {
            goBack()
        }


        // weight(1f) gives the grid the height left between the label and the button, which keeps
        // the button at the bottom.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items(exitFiles.size) {
                Box {
                    FilePreview(
                        exitFiles[it], 12.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clickable {
                                openFile(it)
                            })
                    // Drawn over the preview's top-end corner. Its own clickable toggles
                    // selection, while a tap elsewhere on the preview opens the file. Tint
                    // Unspecified keeps the drawable's own colours.
                    Icon(
                        painter = painterResource(
                            id = if (selectIndex.contains(it)) ScreenStrings.iconSelected else ScreenStrings.iconUnselected
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .clickable {
                                selectFile(it)
                            },
                        tint = Color.Unspecified,
                    )
                }
            }
        }
        // Both the enabled flag and the clickable depend on a non-empty selection, so the dialog
        // cannot open with nothing to delete.
        AppButton(
            StringIds.buttonLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 36.dp)
                .height(62.dp)
                .clickable(enabled = selectIndex.isNotEmpty()) { showConfirm() },
            enabled = selectIndex.isNotEmpty()
        )

    }
}
