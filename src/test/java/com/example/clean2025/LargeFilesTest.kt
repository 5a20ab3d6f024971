/*
 * Checks the large-file scan: the home storage tile with access granted, results split into video,
 * image, audio and others with counts, selection, the delete dialog and the done page. It also
 * tests the scanner's size cut and the type mapping directly, then composes the results screen
 * alone with its own file list. Files come from storageFile in JunkCleanTest, sparse and sized in
 * MiB, so shown sizes and deletion can be checked against disk.
 */
package com.example.clean2025

import android.os.Environment
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import app.scan.FileScanner
import app.scan.MimeTypeClassifier
import com.example.clean2025.ui.pages.large.LargeFilesContent
import com.example.clean2025.util.scan.MimeType
import java.io.File
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * One mebibyte; sizes shown with M are in these units, so 2 × 31 MIB reads 62.0M.
 */
private const val MIB = 1L shl 20

/** Job 4: the large-file scan and its results (LargeFilesContent), from the home screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
class LargeFilesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val a get() = rule.activity
    private fun s(id: Int) = a.getString(id)
    /**
     * Searches the unmerged tree and returns false rather than failing, for presence checks both
     * ways.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * A merged node holding both the type title and its count label, as a category header does;
     * hasText matches each text entry of the merged node.
     */
    private fun category(id: Int, count: Int) = rule.onNode(hasText(s(id)) and hasText(count.toString() + s(R.string.countSuffix)))

    @Before
    fun setUp() = grantAllFilesAccess(rule)

    @Test
    fun largeFilesAreSortedAndTheSelectedOnesDeleted() {
        // Found and left unselected, except edge.mp4: exactly 30 MiB is not over the cut and is
        // never listed.
        val kept = listOf(
            storageFile("Movies/clip.mp4", 31 * MIB), storageFile("Pictures/photo.jpg", 31 * MIB),
            storageFile("Music/song.mp3", 31 * MIB), storageFile("Download/notes.txt", 31 * MIB),
            storageFile("Download/edge.mp4", 30 * MIB)
        )
        // Deleted later: .dat files count as images and apks as others.
        val dat = storageFile("Pictures/cache.dat", 31 * MIB)
        val apk = storageFile("Download/app.apk", 31 * MIB)
        rule.waitForText(s(R.string.APP_STORAGE))
        rule.onNodeWithText(s(R.string.APP_STORAGE)).performClick()
        rule.waitForText(s(R.string.deleteLabel))
        // Counts follow from the mapping: image holds photo.jpg and cache.dat, others holds
        // notes.txt and app.apk.
        category(R.string.type_video, 1).assertExists()
        category(R.string.type_image, 2).assertExists()
        category(R.string.type_audio, 1).assertExists()
        category(R.string.type_other, 2).assertExists()
        // "Others" starts expanded; the others open on a tap of their title.
        assertTrue(shown("app.apk") && shown("notes.txt") && !shown("photo.jpg") && !shown("edge.mp4"))
        rule.onNodeWithText(s(R.string.type_image)).performClick()
        rule.waitForText("cache.dat")
        // Nothing selected yet.
        rule.onNodeWithText(s(R.string.deleteLabel)).assertIsNotEnabled()
        // Tapping a file name selects it.
        rule.onNodeWithText("cache.dat").performClick()
        rule.onNodeWithText("app.apk").performClick()
        // 31 + 31 MiB.
        rule.onNodeWithText("62.0", useUnmergedTree = true).assertExists()

        rule.onNodeWithText(s(R.string.deleteLabel)).assertIsEnabled().performClick()
        rule.onNodeWithText(s(R.string.dialogTitle)).assertExists()
        rule.onNodeWithText(a.getString(R.string.dialogMessage, s(R.string.dialogMessageArg))).assertExists()
        rule.onNodeWithText(s(R.string.STR_Confirm)).performClick()
        rule.waitForText("62.0M " + s(R.string.cleaned_suffix))
        // Only the two selected files are gone.
        assertFalse(dat.exists() || apk.exists())
        assertTrue(kept.all { it.exists() })
        // Type 1 reached the done page: the large-file task is not among the cards, junk is.
        rule.waitForText(s(R.string.nextTaskLabel))
        assertTrue(shown(s(R.string.STR_Junk_Clean)) && !shown(s(R.string.STR_Notification_Manager)))
        rule.onNodeWithText(s(R.string.STR_Battery_Manager)).performClick() // a card opens its task
        rule.waitForText(s(R.string.percentage_label)) // the battery scan, then its details
    }

    @Test
    fun scanTakesFilesOver30MiBAndTypesGoByFirstMatch() {
        val dir = File(Environment.getExternalStorageDirectory(), "big")
        // One byte over 30 MiB, in a subdirectory, is found; exactly 30 MiB is not.
        val over = storageFile("big/a/over.bin", 30 * MIB + 1)
        storageFile("big/exact.mp4", 30 * MIB)
        val found = arrayListOf<File>()
        // Mode 1 is the large-file scan.
        FileScanner.scanDirectory(dir, found, 1) { _, _ -> }
        assertEquals(listOf(over), found)

        // Fixes each extension's type, upper case included: .dat and .tmp are images, .json a
        // document, .txt and a bare name none.
        val expected = mapOf(
            "a.dat" to MimeType.image, "b.tmp" to MimeType.image, "c.apk" to MimeType.apks, "d.XAPK" to MimeType.apks,
            "e.pdf" to MimeType.documents, "f.json" to MimeType.documents, "g.zip" to MimeType.others,
            "h.MKV" to MimeType.video, "i.amr" to MimeType.audio, "j.txt" to MimeType.none, "noext" to MimeType.none
        )
        // Comparing whole maps shows every mismatch at once.
        assertEquals(expected, expected.mapValues { MimeTypeClassifier.getMimeType(File(it.key)) })
    }

    @Test
    fun categoriesExpandAndSelect() {
        val videos = listOf(storageFile("v/a.mp4", 2048), storageFile("v/b.mkv", 2048))
        // Two 2048-byte videos and nothing else.
        rule.runOnUiThread { a.setContent { LargeFilesContent(Navigator(rememberNavController()), ArrayList(videos)) } } // the screen alone, in place of the app
        val delete = rule.onNodeWithText(s(R.string.deleteLabel))
        // Others shows 0 files here, and the video category starts collapsed.
        category(R.string.type_other, 0).assertExists()
        assertFalse(shown("a.mp4"))
        rule.onNodeWithText(s(R.string.type_video), useUnmergedTree = true).performClick() // on the title, not the rows
        rule.waitForText("b.mkv")

        // The title's mark selects the whole category, and again clears it.
        rule.tapCheckOf(s(R.string.type_video))
        // Both videos, 2 × 2048 bytes, read 4.0.
        rule.onNodeWithText("4.0", useUnmergedTree = true).assertExists()
        delete.assertIsEnabled()
        rule.tapCheckOf(s(R.string.type_video))
        delete.assertIsNotEnabled()
        // Tapping a row's name selects that one file.
        rule.onNodeWithText("a.mp4").performClick()
        rule.onNodeWithText("2.0", useUnmergedTree = true).assertExists()
        delete.performClick()
        // Cancel deletes nothing and keeps the selection, so Delete stays enabled.
        rule.onNodeWithText(s(R.string.STR_Cancel)).performClick()
        rule.waitUntil { !shown(s(R.string.dialogTitle)) }
        assertTrue(videos.all { it.exists() })
        delete.assertIsEnabled()

        // A second tap on the title collapses the rows again.
        rule.onNodeWithText(s(R.string.type_video), useUnmergedTree = true).performClick() // on the title, not the rows
        rule.waitUntil { !shown("a.mp4") }
    }
}
