/*
 * Shows the given files that still exist on disk, grouped by the folder that holds them. The
 * filtered list and the folder map are each built once with remember. They feed a header row with
 * image and video counts, then one section per folder, and every navigation passes titleId with
 * file paths.
 */
package com.example.clean2025.ui.pages.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation.showLabelWithAction
import navigation.Navigator
import app.navigation.PhotoDetailsRoute
import app.navigation.PreviewRoute
import app.scan.MimeTypeClassifier
import app.scan.StringResourceArgs
import androidx.compose.ui.res.stringResource
import app.ui.preview.FileSection
import app.ui.preview.StatsRow
import com.example.clean2025.util.scan.MimeType
import java.io.File

@Composable
internal fun drawGroups(navigator: Navigator, titleId: Int, files: ArrayList<File>) {
    // remember has no key, so the existence check runs only on first composition and files deleted
    // later stay listed.
    val exitFiles = remember {
        files.filter { it.exists() }
    }
    val fileGroup = remember {
        val groups = mutableMapOf<String, MutableList<File>>()

        // Группируем файлы по родительской папке
        for (file in exitFiles) {
            // The key is the absolute path cut before its last separator, so /sdcard/DCIM/a.jpg
            // and /sdcard/DCIM/b.mp4 share the key /sdcard/DCIM.
            val key = file.absolutePath.substring(0, file.absolutePath.lastIndexOf(File.separator))
            groups.getOrPut(key) { mutableListOf() }.add(file)
        }

        // mutableMapOf keeps insertion order, so folders appear in the order their first file
        // occurs in exitFiles.
        groups
    }
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        showLabelWithAction(text = stringResource(StringResourceArgs.label(titleId))) {
            navigator.navigateBack()
        }
        LazyColumn(
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                item {
                    // Counts cover only existing files, and the action opens details for all of
                    // them at once.
                    StatsRow(
                        imageCount = exitFiles.count { MimeTypeClassifier.getMimeType(it) == MimeType.image },
                        videoCount = exitFiles.count { MimeTypeClassifier.getMimeType(it) == MimeType.video },
                        action = {
                            navigator.navigate(
                                PhotoDetailsRoute.buildRoute(titleId, ArrayList(exitFiles.map { it.absolutePath }))
                            )
                        },
                    )
                }
                items(count = fileGroup.size) { index ->
                    val folderPath = fileGroup.keys.toList()[index]
                    // Keys and values of one map iterate in the same order, so the same index
                    // gives a matching folder and file list.
                    val files = fileGroup.values.toList()[index]
                    FileSection(
                        title = folderPath,
                        files = files,
                        previewAction = { f ->
                            navigator.navigate(PreviewRoute.buildRoute(titleId, f))
                        },
                        detailsAction = {
                            val folderFiles = fileGroup.values.toList()[index]
                            navigator.navigate(
                                PhotoDetailsRoute.buildRoute(titleId, ArrayList(folderFiles.map { it.absolutePath }))
                            )
                        }
                    )
                }
            }
        )
    }

}
