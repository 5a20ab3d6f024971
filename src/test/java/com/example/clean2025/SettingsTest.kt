/*
 * Drives MainActivity's settings pages through Compose semantics and also calls LanguageManager
 * directly. Each UI test reaches settings through openSettings, which waits for home and then taps
 * its one clickable node without text. The helpers count nodes by text in the unmerged tree and
 * click by resource id, waiting for idle after each click. LanguageManager.languageIndex is global
 * state, so resetLanguage puts it back to 0 after every test; otherwise a test's choice would leak
 * into the next one.
 */
package com.example.clean2025

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import app.device.LanguageManager
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 9: settings with the version, feedback, privacy policy and language; LanguageManager's rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * This is a getter, not a stored value, because the language test recreates the activity and
     * rule.activity then returns the new instance.
     */
    private val a get() = rule.activity

    @After
    fun resetLanguage() {
        LanguageManager.languageIndex = 0
    }

    /**
     * Returns the exact number of matches, so tests can check that the feedback error shows once
     * or twice.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    private fun waitFor(text: String) = rule.waitUntil(10_000) { count(text) > 0 }

    private fun click(id: Int) = rule.onNodeWithText(a.getString(id)).performClick().also { rule.waitForIdle() }

    /** Home, then its settings icon (the one clickable without text). */
    private fun openSettings() {
        waitFor(a.getString(R.string.APP_STORAGE))
        // onNode fails when more than one node matches, so home must keep exactly one clickable
        // control with no text.
        rule.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        waitFor(a.getString(R.string.feedback))
    }

    @Test
    fun settingsListsThePagesAndTheManifestVersion() {
        openSettings()
        for (id in listOf(R.string.feedback, R.string.privacyPolicy, R.string.language)) {
            rule.onNodeWithText(a.getString(id)).assertExists()
        }
        // The expected label is the version string, a space, then V1.0.0.
        rule.onNodeWithText(a.getString(R.string.version) + " V1.0.0").assertExists()
    }

    @Test
    fun feedbackRefusesEmptyTextSendsAnEmailAndGoesBack() {
        openSettings()
        click(R.string.feedback)
        val error = a.getString(R.string.feedbackDescription) // shown under the field as well as above it
        // Before any send the description shows once. Sending empty text adds the same string as
        // an error, giving 2, and no activity is started.
        assertEquals(1, count(error))
        click(R.string.send)
        assertEquals(2, count(error))
        assertNull(shadowOf(a).nextStartedActivity)

        rule.onNode(hasSetTextAction()).performTextInput("Scan is slow")
        rule.waitForIdle()
        // Typing removes the error under the field, so the count drops back to 1.
        assertEquals(1, count(error))
        click(R.string.send)
        // nextStartedActivity takes the last intent the shadow recorded, and the send action is
        // checked on it directly.
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertEquals(listOf("feedback@mail.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(a.getString(R.string.feedback), sent.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the body as the message prints it on failure. The body must open with the typed
        // text and carry the version, device and OS lines.
        assertTrue(body, body.startsWith("Scan is slow") && "Version name:1.0.0" in body && "Device:" in body && "OS:" in body)

        // Back from the mail app: the page closes itself.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // Going from CREATED back to RESUMED mimics leaving for the mail app and coming back. The
        // page must then close, so the hint vanishes and settings shows again.
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(5_000) { count(a.getString(R.string.feedbackHint)) == 0 }
        rule.onNodeWithText(a.getString(R.string.privacyPolicy)).assertExists()
    }

    @Test
    fun privacyPolicyLoadsTheAssetPage() {
        openSettings()
        click(R.string.privacyPolicy)
        waitFor(a.getString(R.string.privacyPolicy))
        // Searches the view tree depth first and returns the first WebView it finds, or null.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        rule.waitUntil(5_000) { find(a.window.decorView) != null }
        // The shadow records the last URL loaded. The asset is then read on its own to confirm it
        // exists and holds HTML.
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(find(a.window.decorView)).lastLoadedUrl)
        assertTrue(a.assets.open("PrivacyPolicy.html").bufferedReader().readText().contains("<html", ignoreCase = true))
    }

    @Test
    fun languageConfirmStoresAndAppliesTheChoice() {
        openSettings()
        click(R.string.language)
        val german = "Deutsch"
        waitFor(german)
        rule.onNodeWithText("English").assertExists()
        rule.onNodeWithText(german).performClick()
        val before = a
        // Confirm recreates the activity, so the wait below looks for home's label in the new
        // instance.
        click(R.string.confirm)
        rule.waitUntil(10_000) { count(a.getString(R.string.APP_STORAGE)) > 0 }
        assertTrue(a !== before) // recreated
        assertEquals(1, LanguageManager.languageIndex) // stored through the MMKV stand-in
        // The choice of Deutsch is stored as index 1 and applied as Locale.GERMANY.
        assertEquals(Locale.GERMANY, a.resources.configuration.locales[0])
    }

    @Test
    fun firstStartDerivesTheIndexFromTheSystemLanguage() {
        val context: Context = a
        // Pairs each system language with the index it should yield: fr gives 3, while zh and it
        // both give 0.
        for ((qualifier, index) in listOf("fr" to 3, "zh" to 0, "it" to 0)) {
            RuntimeEnvironment.setQualifiers(qualifier)
            assertEquals(qualifier, Resources.getSystem().configuration.locales[0].language)
            // -1 stands for nothing stored, which makes init derive the index from the system
            // locale. The applied locale must then equal locales[index].
            LanguageManager.languageIndex = -1
            LanguageManager.init(context)
            assertEquals(qualifier, index, LanguageManager.languageIndex)
            assertEquals(LanguageManager.locales[index], context.resources.configuration.locales[0])
        }
        // Once stored, the index is kept whatever the system says.
        RuntimeEnvironment.setQualifiers("ja")
        // The last loop round left index 0, which is not -1, so init keeps it even with the system
        // language set to ja.
        LanguageManager.init(context)
        assertEquals(0, LanguageManager.languageIndex)
    }

    @Test
    fun anIndexOutOfRangeFallsBackToEnglish() {
        // Tries both values just outside the range, -1 and locales.size. Applying index 1 first
        // means the English check proves a real change.
        for (index in listOf(-1, LanguageManager.locales.size)) {
            LanguageManager.languageIndex = 1
            LanguageManager.applyLanguage(a)
            LanguageManager.languageIndex = index
            LanguageManager.applyLanguage(a)
            assertEquals(Locale.ENGLISH, a.resources.configuration.locales[0])
        }
    }
}
