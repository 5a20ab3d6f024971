/*
 * Starts MainActivity under Robolectric with native graphics and waits out the splash until home's
 * storage label appears. It then checks home's four labels, prints every text on screen and saves
 * a PNG capture of the window. The compose rule launches the activity before the test body runs,
 * so rule.activity is already created. The wait must come before the label checks because the
 * splash is drawn first.
 */
package com.example.clean2025

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 1, and the README's start command: App and MainActivity start, the splash gives way to home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, where home's tiles leave both figures clear
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashOpensHomeWithItsTiles() {
        val a = rule.activity
        assertTrue(a.application is App)
        val storage = a.getString(R.string.APP_STORAGE)
        // Polls the semantics tree for up to ten seconds. The unmerged tree is used so that a
        // label inside a merged tile still counts as its own node.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(storage, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        for (id in listOf(R.string.APP_STORAGE, R.string.CLEANING_PHOTO, R.string.BACKGND_SETTING, R.string.home_storage_label)) {
            rule.onNodeWithText(a.getString(id), useUnmergedTree = true).assertExists()
        }
        // The second argument, true, is useUnmergedTree. Each node's Text property is a list of
        // strings, hence the flatMap.
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Texts on screen: $texts")
        lateinit var bmp: Bitmap
        // -1 stays if PixelCopy never calls back, so the assertion below then fails instead of
        // reading a stale result.
        var copyResult = -1
        rule.runOnUiThread {
            val root = a.window.decorView
            bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // The result is posted through a main-looper handler. waitForIdle below lets that
            // callback run before copyResult is read.
            PixelCopy.request(a.window, bmp, { copyResult = it }, Handler(Looper.getMainLooper()))
        }
        rule.waitForIdle()
        assertEquals(PixelCopy.SUCCESS, copyResult)
        // The path is relative to the test run's working directory, and mkdirs creates the folder
        // if it is absent.
        val out = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
