package com.example.clean2025

import android.app.AppOpsManager
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.DeletingDestination
import app.navigation.PhotoDetailsRoute
import app.navigation.PreviewRoute
import com.example.clean2025.ui.pages.files.FilesScreen
import com.example.clean2025.ui.pages.files.drawGroups
import navigation.Navigator
import org.junit.rules.TemporaryFolder
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.device.FileSizeFormatter
import coil.imageLoader
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/** Jobs 5 and 6: the all-files scan from home, folder groups, the details grid, the preview, the delete flow. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the preview's card and its Delete button fit
class FilesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val a get() = rule.activity
    private lateinit var root: File

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads the first one
        shadowOf(a.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, a.applicationInfo.uid, a.packageName, AppOpsManager.MODE_ALLOWED
        )
        root = File(a.cacheDir, "storage").apply { mkdirs() }
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
    }

    private fun image(path: String) = File(root, path).apply {
        parentFile!!.mkdirs()
        val bmp = Bitmap.createBitmap(IntArray(48 * 48) { Random.nextInt() }, 48, 48, Bitmap.Config.ARGB_8888)
        outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun file(path: String, size: Int = 3000) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(Random.nextBytes(size)) }

    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    private fun scanAll() {
        waitFor(a.getString(R.string.home_storage_label))
        rule.onNodeWithText(a.getString(R.string.home_storage_label)).performClick()
        waitFor(a.getString(R.string.videos))
    }

    private fun back() = a.onBackPressedDispatcher.onBackPressed().also { rule.waitForIdle() }

    @Test
    fun scanGroupsByFolderAndDeletesTheSelectedFile() {
        val pics = listOf(image("Pictures/a.png"), image("Pictures/b.png"))
        val doc = file("Docs/c.txt")
        scanAll()
        rule.onNodeWithText("2", useUnmergedTree = true).assertExists() // images
        rule.onNodeWithText("0", useUnmergedTree = true).assertExists() // videos
        for (f in pics + doc) rule.onNodeWithText(f.name, useUnmergedTree = true).assertExists()

        // A folder's header opens the details grid of that folder only.
        rule.onNodeWithText(pics[0].parent!!).performClick()
        waitFor(pics[1].name)
        assertTrue(shown(pics[0].name))
        assertFalse(shown(doc.name))
        back()
        rule.onNodeWithText(doc.parent!!).performClick()
        rule.waitUntil(5_000) { !shown(pics[0].name) }
        assertTrue(shown(doc.name))

        // Delete does nothing without a selection; with one it asks, then deletes exactly that file.
        val delete = a.getString(R.string.buttonLabel)
        rule.onNodeWithText(delete).performClick()
        assertFalse(shown(a.getString(R.string.dialogTitle)))
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).onLast().performClick()
        rule.onNodeWithText(delete).performClick()
        waitFor(a.getString(R.string.dialogTitle))
        rule.onNodeWithText(a.getString(R.string.STR_Confirm)).performClick()
        rule.waitUntil(5_000) { !doc.exists() }
        assertTrue(pics.all { it.exists() })
    }

    @Test
    fun previewShowsImageCardAndPlayer() {
        val img = image("Img/p.png")
        val txt = file("Txt/c.txt", 2500)
        file("Vid/v.mp4")
        scanAll()
        fun open(name: String) {
            val tile = hasClickAction() and hasAnySibling(hasText(name))
            rule.onNode(hasScrollToIndexAction() and hasAnyAncestor(hasScrollToIndexAction()).not()).performScrollToNode(tile)
            rule.onNode(tile).performClick()
            waitFor(a.getString(R.string.deleteAction))
        }

        // The image, through Coil: it lands in the loader's memory cache.
        open(img.name)
        rule.waitUntil(10_000) { a.imageLoader.memoryCache!!.keys.any { it.key.startsWith(img.path) } }
        back()

        // A video composes the player with its slider and times; leaving the preview releases it.
        fun players() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }
        val playersBefore = players()
        open("v.mp4")
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).assertExists()
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
            .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
        assertEquals(listOf("00:00", "00:00"), texts.filter { ':' in it })
        assertEquals(playersBefore + 1, players())
        back()
        rule.waitUntil(5_000) { players() == playersBefore }

        // Any other file: its card with size and type; Delete asks, then deletes it.
        open(txt.name)
        rule.onNodeWithText(a.getString(R.string.file_size) + FileSizeFormatter.convertFileSizeToStr(2500), substring = true).assertExists()
        rule.onNodeWithText(a.getString(R.string.file_type) + "txt", substring = true).assertExists()
        rule.onNodeWithText(a.getString(R.string.deleteAction)).performClick()
        waitFor(a.getString(R.string.deleteDialogTitle))
        rule.onNodeWithText(a.getString(R.string.STR_Confirm)).performClick()
        rule.waitUntil(5_000) { !txt.exists() }
        assertTrue(img.exists())
    }
}

/** The rules under jobs 5 and 6: grouping by parent folder, and the details grid's selection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FilesRulesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var activity: ComponentActivity
    @get:Rule
    val tmp = TemporaryFolder()
    private val opened = mutableListOf<Pair<String, Any?>>()

    private fun files(vararg paths: String) = paths.map { p ->
        File(tmp.root, p).apply { if (!p.startsWith("gone")) { parentFile!!.mkdirs(); writeText("x") } }
    }

    /** [start] in a NavHost that records where it goes (route name and parsed arguments). */
    private fun show(start: @Composable (Navigator) -> Unit) = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { activity = it }.setContent {
        val nav = rememberNavController()
        NavHost(nav, "start") {
            composable("start") { start(Navigator(nav)) }
            for (d in listOf(PhotoDetailsRoute, PreviewRoute, DeletingDestination)) {
                composable(d.routePattern, d.arguments) { opened += d.routeName to d.parseArgs(it.arguments!!) }
            }
        }
    }

    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { rule.waitForIdle() }

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun filesAreGroupedByParentFolderInOrderOfFirstAppearance() {
        val (a1, b2, sub3, a4) = files("A/1.png", "B/2.txt", "A/sub/3.mp4", "A/4.png")
        val all = listOf(a1, b2, sub3, a4) + files("gone/5.png")
        show { drawGroups(it, 5, ArrayList(all)) }
        val folders = listOf(a1.parent!!, b2.parent!!, sub3.parent!!)
        assertEquals(folders, folders.sortedBy { top(it) })
        assertFalse(rule.onAllNodesWithText("gone", substring = true).fetchSemanticsNodes().isNotEmpty())
        rule.onNodeWithText("2", useUnmergedTree = true).assertExists() // images
        rule.onNodeWithText("1", useUnmergedTree = true).assertExists() // videos

        val details = { opened.last().second as PhotoDetailsRoute.NavArgs }
        for ((folder, members) in folders.zip(listOf(listOf(a1, a4), listOf(b2), listOf(sub3)))) {
            rule.onNodeWithText(folder).performClick()
            rule.waitForIdle()
            assertEquals(members.map { it.path }, details().files)
            back()
        }
        rule.onNodeWithText(activity.getString(R.string.images)).performClick() // the stats row: all files
        rule.waitForIdle()
        assertEquals(listOf(a1, b2, sub3, a4).map { it.path }, details().files)
    }

    @Test
    fun selectionTogglesAndDeletesTheSelectedFilesInGridOrder() {
        val (x, y, z) = files("x.txt", "y.txt", "z.txt")
        show { FilesScreen(it, 5, ArrayList(listOf(x, y, z) + files("gone.txt"))) }
        val delete = rule.onNodeWithText(activity.getString(R.string.buttonLabel))
        val clickables = rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()))
        assertEquals(6, clickables.fetchSemanticsNodes().size) // a tile and its select mark per existing file
        fun mark(i: Int) = clickables[2 * i + 1].performClick().also { rule.waitForIdle() }

        delete.assertIsNotEnabled()
        mark(1)
        delete.assertIsEnabled()
        mark(1)
        delete.assertIsNotEnabled()

        clickables[0].performClick() // the tile opens the preview
        rule.waitForIdle()
        assertEquals(x, (opened.last().second as PreviewRoute.NavArgs).file)
        back()

        mark(2)
        mark(0)
        delete.performClick()
        rule.onNodeWithText(activity.getString(R.string.STR_Confirm)).performClick()
        rule.waitForIdle()
        val (route, args) = opened.last()
        assertEquals(DeletingDestination.routeName, route)
        assertEquals(listOf(x.path, z.path), (args as DeletingDestination.NavArgs).files)
    }
}
