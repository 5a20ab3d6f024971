/*
 * Exercises the junk scan end to end, from the home tile through scanning, grouped results,
 * selection, the confirm dialog and deletion to the done and retain pages; it also calls
 * FileScanner's junk rules directly and composes the results screen alone. Inputs are real sparse
 * files under Robolectric's storage root with chosen sizes and ages, so totals can be checked to
 * the kilobyte and deletion checked on disk. The internal top-level helpers are shared with
 * LargeFilesTest. Several expectations branch on rootIsTemp, since a root path holding the temp
 * word makes every file junk.
 */
package com.example.clean2025

import android.app.AppOpsManager
import android.os.Environment
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import app.scan.FileScanner
import com.example.clean2025.ui.pages.junk.JunkFilesScreen
import java.io.File
import java.io.RandomAccessFile
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/**
 * Days times hours times minutes times seconds times ms, leap days ignored; apks 2 years old count
 * as old, half a year does not.
 */
private const val YEAR = 365L * 24 * 60 * 60 * 1000

/** A file of [size] bytes under the storage root (sparse), [age] ms old. */
internal fun storageFile(path: String, size: Long, age: Long = 0) = File(Environment.getExternalStorageDirectory(), path).apply {
    // parentFile is never null here because each file sits under the storage root; missing
    // directories are created.
    parentFile!!.mkdirs()
    // setLength on a new file makes it that many bytes long without writing data, so even 31 MiB
    // files are quick to make; "rw" creates the file if absent.
    RandomAccessFile(this, "rw").use { it.setLength(size) }
    // Age 0 keeps the current modification time, which the scanner treats as new.
    if (age > 0) setLastModified(System.currentTimeMillis() - age)
}

internal fun grantAllFilesAccess(rule: AndroidComposeTestRule<*, MainActivity>) {
    ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads the first one
    val a = rule.activity
    shadowOf(a.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, a.applicationInfo.uid, a.packageName, AppOpsManager.MODE_ALLOWED)
}

/**
 * Passes once any node in the unmerged tree has exactly this text; otherwise times out after ms,
 * 15 seconds by default.
 */
internal fun AndroidComposeTestRule<*, *>.waitForText(text: String, ms: Long = 15_000) =
    waitUntil(ms) { onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/** Taps the right-most tappable node on the row of the text [name] (the check mark of a junk row). */
internal fun AndroidComposeTestRule<*, *>.tapCheckOf(name: String) {
    // fetchSemanticsNode fails unless exactly one node has the text.
    val row = onNodeWithText(name, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
    // Keeps clickable nodes whose vertical center lies inside the row's top..bottom and takes the
    // one furthest right: for a row spanning 100..140 with clickables at left 0 and 350, the one
    // at 350 is tapped. maxBy throws if none qualify.
    val id = onAllNodes(hasClickAction(), true).fetchSemanticsNodes()
        .filter { it.boundsInRoot.center.y in row.top..row.bottom }.maxBy { it.boundsInRoot.left }.id
    // Matched by semantics id because the mark has no text of its own to match on.
    onNode(SemanticsMatcher("id $id") { it.id == id }, true).performClick()
}

/** Jobs 3 and 7: the junk scan, its results and the shared delete flow, from the home screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
class JunkCleanTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val a get() = rule.activity
    private fun s(id: Int) = a.getString(id)

    // Robolectric's root may lie under a path holding the word "tmp": then every file in it is junk by its path.
    private val rootIsTemp get() = FileScanner.tempPathWord.containsMatchIn(Environment.getExternalStorageDirectory().absolutePath)

    @Before
    fun setUp() = grantAllFilesAccess(rule)

    /**
     * With access granted in setUp this tile goes straight to the junk scan, with no dialog.
     */
    private fun openJunkScan() {
        rule.waitForText(s(R.string.APP_STORAGE))
        rule.onNodeWithText(s(R.string.CLEANING_PHOTO)).performClick()
    }

    @Test
    fun junkIsFoundGroupedAndTheSelectedFilesDeleted() {
        // Normally only old.apk, the temp file and app.log are junk: new.apk is too new and
        // tiny.log is not over 1024 bytes.
        val oldApk = storageFile("Download/old.apk", 2048, 2 * YEAR)
        val newApk = storageFile("Download/new.apk", 2048)
        val temp = storageFile("cache/temp/a.bin", 3072)
        val log = storageFile("logs/app.log", 4096)
        val tinyLog = storageFile("logs/tiny.log", 1024)
        val movie = storageFile("Movies/film.mp4", 31L shl 20) // what the large-file card of the done page finds
        // One back from the results reaches home: the finished scan page opens no second results page.
        repeat(3) {
            // Each round must be back home within 5 seconds after a single back.
            openJunkScan()
            rule.waitForText(s(R.string.deleteButton))
            a.onBackPressedDispatcher.onBackPressed()
            rule.waitForText(s(R.string.APP_STORAGE), 5_000)
        }
        openJunkScan()
        rule.waitForText(s(R.string.deleteButton))
        // Nothing is selected yet, so Delete starts disabled.
        rule.onNodeWithText(s(R.string.deleteButton)).assertIsNotEnabled()
        // Group totals: apk 2.0K (and new.apk when the root is temp), log 4.0K (the 1024-byte log is left out).
        rule.onNode(hasText(s(R.string.apkFilesTitle)) and hasText(if (rootIsTemp) "4.0K" else "2.0K")).assertExists()
        rule.onNode(hasText(s(R.string.logFilesTitle)) and hasText("4.0K")).assertExists()
        if (!rootIsTemp) rule.onNode(hasText(s(R.string.tempFilesTitle)) and hasText("3.0K")).assertExists()

        // Group titles toggle their rows, so these taps expand the apk and log groups.
        rule.onNodeWithText(s(R.string.apkFilesTitle)).performClick()
        rule.onNodeWithText(s(R.string.logFilesTitle)).performClick()
        rule.waitForText("app.log")
        // new.apk is listed only when the root makes it junk by path; tiny.log never is.
        assertEquals(rootIsTemp, rule.onAllNodesWithText("new.apk").fetchSemanticsNodes().isNotEmpty())
        assertTrue(rule.onAllNodesWithText("tiny.log").fetchSemanticsNodes().isEmpty())
        rule.tapCheckOf("old.apk")
        rule.tapCheckOf("app.log")
        rule.onNodeWithText("6.0", useUnmergedTree = true).assertExists() // selected 2 + 4 KiB

        // Cancel keeps everything; Confirm deletes exactly the selection.
        rule.onNodeWithText(s(R.string.deleteButton)).assertIsEnabled().performClick()
        rule.onNodeWithText(s(R.string.deleteConfirmTitle)).assertExists()
        // The message is a format string filled with its argument string, so the check matches the
        // composed text.
        rule.onNodeWithText(a.getString(R.string.deleteConfirmMessage, s(R.string.confirmMessageArg))).assertExists()
        rule.onNodeWithText(s(R.string.STR_Cancel)).performClick()
        rule.waitUntil { rule.onAllNodesWithText(s(R.string.deleteConfirmTitle)).fetchSemanticsNodes().isEmpty() }
        // Cancel deleted nothing.
        assertTrue(oldApk.exists() && log.exists())
        rule.onNodeWithText(s(R.string.deleteButton)).performClick()
        rule.onNodeWithText(s(R.string.STR_Confirm)).performClick()
        // The deleting page shows first, then the total: 2048 + 4096 = 6144 bytes, shown as 6.0K.
        rule.waitForText(s(R.string.deleting))
        rule.waitForText("6.0K " + s(R.string.cleaned_suffix))
        assertFalse(oldApk.exists() || log.exists())
        // Unselected files and those never listed stay on disk.
        assertTrue(listOf(newApk, temp, tinyLog, movie).all { it.exists() })
        rule.onNodeWithText(s(R.string.congratulation_title), useUnmergedTree = true).assertExists()
        // The done page: the other tasks as cards, the large-file card with the size its scan finds.
        rule.waitForText(s(R.string.nextTaskLabel))
        rule.onNodeWithText(a.getString(R.string.cleanedSizeFormat, "6.0K"), useUnmergedTree = true).assertExists()
        // The large-file card reports film.mp4's 31 MiB as 31.0M.
        rule.waitForText(a.getString(R.string.STR_Optimizing, "31.0M"))
        // The junk task just finished is not offered again.
        assertTrue(rule.onAllNodesWithText(s(R.string.STR_Junk_Clean)).fetchSemanticsNodes().isEmpty())
        // System back opens the retain page of another task; its button opens that task.
        a.onBackPressedDispatcher.onBackPressed()
        // Back leaves the done page for a retain page.
        rule.waitUntil { rule.onAllNodesWithText(s(R.string.nextTaskLabel)).fetchSemanticsNodes().isEmpty() }
        val buttons = listOf(R.string.STR_Notification_Action, R.string.STR_Battery_Boost, R.string.STR_Clean_Now, R.string.STR_Delete_Now)
        // Which task's retain page opens is not fixed, so the first of the four action labels
        // found on screen is used.
        val button = buttons.map(::s).first { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(button).performClick()
        // The tap must leave the retain page.
        rule.waitUntil { rule.onAllNodesWithText(button).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anEmptyScanOpensTheEmptyPageAfterTwoSeconds() {
        openJunkScan()
        rule.waitForText(s(R.string.scanTitle))
        // mainClock is the Compose test clock, advanced by the waits below, so elapsed time is
        // measured in its ms.
        val start = rule.mainClock.currentTime
        // All four scan item labels show while scanning; with no files made, the total reads 0B.
        for (id in listOf(R.string.scanItemFirst, R.string.scanItemSecond, R.string.scanItemThird, R.string.scanItemFourth)) {
            rule.onNodeWithText(s(id), useUnmergedTree = true).assertExists()
        }
        rule.onNodeWithText("0B", useUnmergedTree = true).assertExists()
        rule.waitForText(s(R.string.buttonLabel))
        // The empty page arrives 2 to 4 seconds of test clock after the scan page appeared.
        assertTrue(rule.mainClock.currentTime - start in 2000..4000)
        // The empty page names the junk scan.
        rule.onNodeWithText(s(R.string.scan_type_junk), useUnmergedTree = true).assertExists()
        rule.onNodeWithText(s(R.string.buttonLabel)).performClick()
        rule.waitForText(s(R.string.APP_STORAGE)) // back home: the scan page left the back stack
    }

    @Test
    fun scannerKeepsJunkTypesOver1024Bytes() {
        // All over 1024 bytes: apks and xapks 2 years old with the extension in any case, anything
        // under a temp directory, .tmp files and .log files.
        val junk = listOf(
            storageFile("r/old.apk", 1025, 2 * YEAR), storageFile("r/OLD.XAPK", 2048, 2 * YEAR),
            storageFile("r/temp/a.bin", 2048), storageFile("r/x/cache.tmp", 2048), storageFile("r/app.log", 2048)
        )
        // Junk only when rootIsTemp: a half-year-old apk, TEMP in capitals, a txt, and templates,
        // whose name merely starts with temp.
        val byPathOnly = listOf(storageFile("r/new.apk", 2048, YEAR / 2), storageFile("r/TEMP/b.bin", 2048), storageFile("r/notes.txt", 2048), storageFile("r/templates/a.txt", 2048))
        // 1024 bytes or less is never kept, even for an old apk or a file under temp.
        storageFile("r/old2.apk", 1024, 2 * YEAR)
        storageFile("r/temp/small.bin", 1024)
        storageFile("r/small.log", 100)
        val found = arrayListOf<File>()
        val reports = mutableListOf<Pair<Int, Long>>()
        // Mode 0 is the junk scan (LargeFilesTest uses 1); the callback receives a file count and
        // byte total, the last call holding the final figures.
        FileScanner.scanDirectory(File(Environment.getExternalStorageDirectory(), "r"), found, 0) { n, size -> reports += n to size }
        val expected = junk + if (rootIsTemp) byPathOnly else emptyList()
        assertEquals(expected.toSet(), found.toSet())
        // Normally 5 files and 1025 + 4 × 2048 = 9217 bytes.
        assertEquals(expected.size to expected.sumOf { it.length() }, reports.last())
        // A null directory adds nothing and makes no report; found keeps its earlier contents.
        FileScanner.scanDirectory(null, found, 0) { _, _ -> error("no report") }
        assertEquals(expected.size, found.size)
    }

    @Test
    fun groupTitlesShowRowsAndMarksSelect() {
        val apks = listOf(storageFile("g/a.apk", 2048, 2 * YEAR), storageFile("g/b.xapk", 2048, 2 * YEAR))
        val logs = listOf(storageFile("g/c.log", 2048), storageFile("g/d.log", 2048))
        // Never created: a path passed to the screen but absent on disk.
        val gone = File(apks[0].parentFile, "gone.log")
        rule.runOnUiThread { a.setContent { JunkFilesScreen(Navigator(rememberNavController()), ArrayList(apks + logs + gone)) } } // the screen alone, in place of the app
        val apkTitle = s(R.string.apkFilesTitle)
        val logTitle = s(R.string.logFilesTitle)
        fun shown(name: String) = rule.onAllNodesWithText(name, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        // Groups start collapsed.
        assertFalse(shown("a.apk"))
        rule.onNodeWithText(apkTitle).performClick()
        assertTrue(shown("a.apk") && shown("b.xapk") && !shown("c.log"))
        rule.onNodeWithText(apkTitle).performClick()
        assertFalse(shown("a.apk"))

        // Select-all marks the whole group (4.0K), twice clears it; row marks add up and remove.
        rule.tapCheckOf(logTitle)
        rule.onNodeWithText("4.0", useUnmergedTree = true).assertExists()
        rule.onNodeWithText(s(R.string.deleteButton)).assertIsEnabled()
        rule.tapCheckOf(logTitle)
        rule.onNodeWithText(s(R.string.deleteButton)).assertIsNotEnabled()
        // Expands the log group after its selection was cleared.
        rule.onNodeWithText(logTitle).performClick()
        assertTrue(shown("c.log") && !shown("gone.log")) // a file gone since the scan is dropped
        // Row marks add 2.0 each and a second tap removes them, until nothing is selected and
        // Delete disables.
        rule.tapCheckOf("d.log")
        rule.onNodeWithText("2.0", useUnmergedTree = true).assertExists()
        rule.tapCheckOf("c.log")
        rule.onNodeWithText("4.0", useUnmergedTree = true).assertExists()
        rule.tapCheckOf("c.log")
        rule.tapCheckOf("d.log")
        rule.onNodeWithText(s(R.string.deleteButton)).assertIsNotEnabled()
    }
}
