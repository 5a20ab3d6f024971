package com.example.clean2025

import android.content.Intent
import android.os.BatteryManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import app.animation.showFolderAnimation
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.example.clean2025.vm.BatteryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

private fun battery(vararg extras: Pair<String, Int>) = App.instance.sendStickyBroadcast(
    Intent(Intent.ACTION_BATTERY_CHANGED).apply { extras.forEach { (k, v) -> putExtra(k, v) } }
)

private fun setProperty(id: Int, value: Int) =
    shadowOf(App.instance.getSystemService(BatteryManager::class.java)).setIntProperty(id, value)

/** Job 8 through the app: home's battery tile, the scan card, and the details kept up to date by the broadcast. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BatteryTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theAnimationFinishesOnceThoughItsCallerRecomposes() {
        var calls = 0
        var pad by mutableIntStateOf(0)
        rule.runOnUiThread { rule.activity.setContent { showFolderAnimation("battery", Modifier.padding(pad.dp)) { calls++ } } }
        rule.waitUntil(10_000) { calls > 0 }
        pad = 1
        rule.waitForIdle()
        assertEquals(1, calls)
    }

    @Test
    fun batteryTileShowsTheBroadcastFigures() {
        val a = rule.activity
        setProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2_950_123)
        setProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1200)
        battery(
            BatteryManager.EXTRA_LEVEL to 67, BatteryManager.EXTRA_VOLTAGE to 4123,
            BatteryManager.EXTRA_TEMPERATURE to 312, BatteryManager.EXTRA_STATUS to BatteryManager.BATTERY_STATUS_CHARGING
        )
        waitFor(a.getString(R.string.BACKGND_SETTING))
        rule.mainClock.autoAdvance = false // hold the clock to see the scan card before its 2 s animation ends
        rule.onNodeWithText(a.getString(R.string.BACKGND_SETTING)).performClick()
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText(a.getString(R.string.cardCaption)).assertExists()
        rule.mainClock.autoAdvance = true
        waitFor(a.getString(R.string.percentage_label)) // the animation ends and the details open
        for (text in listOf("67", "4123", "31.2", "Status:" + a.getString(R.string.chargingTitle), "Remaining:2950 mAh", "Speed:+1200/h")) {
            rule.onNodeWithText(text, useUnmergedTree = true).assertExists()
        }

        battery(BatteryManager.EXTRA_LEVEL to 80, BatteryManager.EXTRA_STATUS to BatteryManager.BATTERY_STATUS_DISCHARGING)
        waitFor("80")
        rule.onNodeWithText("Status:" + a.getString(R.string.notChargingTitle), useUnmergedTree = true).assertExists()

        a.onBackPressedDispatcher.onBackPressed() // the scan card is off the back stack: back leads home
        waitFor(a.getString(R.string.APP_STORAGE))
    }
}

/** BatteryViewModel's rules: what counts as charging, health texts, missing extras, design capacity, unregistering. */
@RunWith(RobolectricTestRunner::class)
class BatteryViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun model(store: ViewModelStore = ViewModelStore()) = ViewModelProvider.create(store)[BatteryViewModel::class.java]

    private fun receive(vararg extras: Pair<String, Int>) {
        battery(*extras)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun chargingAndFullCountAsCharging() {
        val vm = model()
        for ((status, charging) in listOf(
            BatteryManager.BATTERY_STATUS_CHARGING to true, BatteryManager.BATTERY_STATUS_FULL to true,
            BatteryManager.BATTERY_STATUS_DISCHARGING to false, BatteryManager.BATTERY_STATUS_NOT_CHARGING to false
        )) {
            receive(BatteryManager.EXTRA_STATUS to status)
            assertEquals("status $status", charging, vm.charging.value)
        }
    }

    @Test
    fun healthComesFromStringsAndUnknownCodesReadUnknown() {
        val vm = model()
        receive(BatteryManager.EXTRA_HEALTH to BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals(app.getString(R.string.battery_health_overheat), vm.health.value)
        receive(BatteryManager.EXTRA_HEALTH to BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
        assertEquals(app.getString(R.string.battery_health_unknown), vm.health.value)
    }

    @Test
    fun missingExtrasGiveDefaults() {
        val vm = model()
        receive(BatteryManager.EXTRA_LEVEL to 55, BatteryManager.EXTRA_VOLTAGE to 4000, BatteryManager.EXTRA_TEMPERATURE to 250)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)) // no battery extras: the figures stay
        ShadowLooper.idleMainLooper()
        assertEquals(55 to "25.0", vm.level.intValue to vm.temperature.value)
        receive()
        assertEquals(0, vm.level.intValue)
        assertEquals(-1, vm.voltage.intValue)
        assertEquals("-0.1", vm.temperature.value)
        assertFalse(vm.charging.value)
        assertEquals(app.getString(R.string.battery_health_unknown), vm.health.value)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun designCapacityIsDashesWhenUnknown() {
        val known = model().readDesignCapacity(app) // Robolectric's power profile has a capacity
        assertTrue(known > 0)
        assertEquals(known.toString(), model().designCapacity.value)
        val items = Class.forName("com.android.internal.os.PowerProfile").getDeclaredField("sPowerItemMap")
            .apply { isAccessible = true }.get(null) as MutableMap<String, Double>
        items["battery.capacity"] = 0.0 // a device whose power profile does not know it
        try {
            assertEquals("--", model().designCapacity.value)
        } finally {
            items["battery.capacity"] = known
        }
    }

    @Test
    fun clearedModelStopsListening() {
        val store = ViewModelStore()
        val vm = model(store)
        receive(BatteryManager.EXTRA_LEVEL to 40)
        assertEquals(40, vm.level.intValue)
        store.clear()
        receive(BatteryManager.EXTRA_LEVEL to 90)
        assertEquals(40, vm.level.intValue)
    }
}
