/*
 * Drives MainActivity's home screen under Robolectric, faking the device through shadows: StatFs
 * for storage, ActivityManager for memory, and the MANAGE_EXTERNAL_STORAGE app op for all-files
 * access. Each step polls the Compose tree until a label appears rather than reading app state.
 * setUp refuses access before each test, and the tests then flip the mode mid-run. That decides
 * where a tile tap leads: the reason dialog, the settings screen and back through lifecycle moves,
 * or a scan page directly.
 */
package com.example.clean2025

import android.app.ActivityManager
import android.app.AppOpsManager
import android.os.Environment
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/** Job 2: home's figures, settings icon and tiles, and the all-files-access dialog with XXPermissions. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val a get() = rule.activity

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads the first one
        setAccess(false)
    }

    /**
     * MODE_ALLOWED grants all-files access and MODE_ERRORED refuses it; tests flip it mid-run to
     * pick which way the next tile tap goes.
     */
    private fun setAccess(granted: Boolean) = shadowOf(a.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, a.applicationInfo.uid, a.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    /**
     * Polls the unmerged tree, so text inside merged rows still counts; fails with a timeout after
     * 10 seconds.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches the merged tree and needs exactly one node with that text, so it fails on none or on
     * duplicates.
     */
    private fun click(id: Int) = rule.onNodeWithText(a.getString(id)).performClick()

    /**
     * Returns false instead of failing when the title is absent, so it can be polled and asserted
     * both ways.
     */
    private fun dialogShown() = rule.onAllNodesWithText(a.getString(R.string.SCAN_PERMISSION_HOME_REASON_TITLE))
        .fetchSemanticsNodes().isNotEmpty()

    @Test
    fun homeShowsDeviceFiguresAndGatesTiles() {
        // Storage 3 of 4 GiB used, memory 2 of 8 GiB used: home reads them from the device.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
        shadowOf(a.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 6L shl 30 })
        waitFor(a.getString(R.string.APP_STORAGE))
        // 3 of 4 used gives 75% and 2 of 8 used gives 25%.
        rule.onNodeWithText("75%", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("25%", useUnmergedTree = true).assertExists()

        // Access is still refused from setUp, so the tile opens the reason dialog, whose message
        // embeds the grant button's label.
        click(R.string.APP_STORAGE)
        waitFor(a.getString(R.string.SCAN_PERMISSION_HOME_REASON_TITLE))
        val grant = a.getString(R.string.IMPORTANT_INFO_GRANT)
        rule.onNodeWithText(a.getString(R.string.SCAN_PERMISSION_HOME_REASON_MSG, grant)).assertExists()
        click(R.string.STR_Cancel)
        rule.waitUntil(5_000) { !dialogShown() }

        // With access the same tile skips the dialog and opens the large-file scan; one back
        // returns home.
        setAccess(true)
        click(R.string.APP_STORAGE)
        waitFor(a.getString(R.string.largeScanTitle))
        a.onBackPressedDispatcher.onBackPressed()
        waitFor(a.getString(R.string.APP_STORAGE))

        // onNode needs a single match: home must have exactly one tappable node with no text of
        // its own, and tapping it must reach a screen showing the feedback label.
        rule.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        waitFor(a.getString(R.string.feedback))
    }

    @Test
    fun confirmGrantsOrAsksAndFollowsTheAnswer() {
        waitFor(a.getString(R.string.APP_STORAGE))
        // Moving the scenario to STARTED and back to RESUMED pauses and resumes the activity, as
        // happens when the user leaves for system settings and returns.
        val scenario = rule.activityRule.scenario
        // Waits for idle so the settings intent is recorded before nextStartedActivity is read.
        fun confirm() = click(R.string.STR_Confirm).also { rule.waitForIdle() }

        // Still refused: the settings screen opens, the app comes back without access, the dialog stays.
        click(R.string.CLEANING_PHOTO)
        confirm()
        // nextStartedActivity removes the intent it returns, so each check sees only starts since
        // the previous one.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
        assertTrue(dialogShown())

        // Granted on return: asked again, the app comes back with access and the junk scan opens.
        confirm()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        setAccess(true)
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor(a.getString(R.string.scanTitle))
        assertFalse(dialogShown())
        a.onBackPressedDispatcher.onBackPressed()
        waitFor(a.getString(R.string.APP_STORAGE))

        // Granted meanwhile: the full-width tile asks, access comes from elsewhere, Confirm opens the scan at once.
        setAccess(false)
        click(R.string.home_storage_label)
        waitFor(a.getString(R.string.SCAN_PERMISSION_HOME_REASON_TITLE))
        setAccess(true)
        confirm()
        // Null because both earlier intents were already taken: with access granted before
        // Confirm, no settings screen opens.
        assertNull(shadowOf(a).nextStartedActivity)
        waitFor(a.getString(R.string.scan_type_all))
        assertFalse(dialogShown())
    }
}
