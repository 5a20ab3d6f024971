/*
 * Keeps Compose state describing the battery for the UI. The init block fills most fields once
 * from BatteryManager properties and the hidden PowerProfile class, then registers a receiver on
 * the application context so later battery broadcasts refresh the changing values. Charge counter
 * and design capacity are set only at construction, because the receiver never writes them.
 * onCleared must unregister the receiver, because it is registered on the application and would
 * otherwise outlive the ViewModel.
 */
package com.example.clean2025.vm

import com.example.clean2025.R.string as StringIds
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.example.clean2025.App
import compat.SystemServices
import java.util.Locale

class BatteryViewModel : ViewModel() {
    val level = mutableIntStateOf(0)
    val voltage = mutableIntStateOf(0)
    val temperature = mutableStateOf("")
    val charging = mutableStateOf(false)
    val designCapacity = mutableStateOf("")
    val chargeCounter = mutableStateOf("")
    val current = mutableStateOf("")
    val health = mutableStateOf("")
    /**
     * Fully qualified name of a hidden platform class, loaded by reflection in readDesignCapacity.
     */
    private val powerProfileClass = "com.android.internal.os.PowerProfile"

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The filter also admits ACTION_POWER_CONNECTED, so this check lets only
            // ACTION_BATTERY_CHANGED intents update state.
            if (intent == null || intent.action != Intent.ACTION_BATTERY_CHANGED) return
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            // Full counts as charging here, unlike the init block, which checks only
            // BATTERY_STATUS_CHARGING.
            charging.value = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            
            level.intValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            health.value = when(healthCode){
                BatteryManager.BATTERY_HEALTH_GOOD -> App.instance.getString(StringIds.battery_health_good)
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> App.instance.getString(StringIds.battery_health_overheat)
                BatteryManager.BATTERY_HEALTH_DEAD -> App.instance.getString(StringIds.battery_health_dead)
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> App.instance.getString(StringIds.battery_health_over_voltage)
                BatteryManager.BATTERY_HEALTH_COLD -> App.instance.getString(StringIds.battery_health_cold)
                else -> App.instance.getString(StringIds.battery_health_unknown)
            }
            // -1 marks a missing voltage extra.
            voltage.intValue = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            val temperatureTenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            // The extra is in tenths of a degree: 315 becomes 31.5, and a missing extra (-1) shows
            // as -0.1.
            val temperatureCelsius = temperatureTenths * 0.1f
            // Formatting to one decimal and parsing back trims float noise, so a product such as
            // 31.500002 is shown as "31.5".
            temperature.value = String.format(Locale.US, "%.1f", temperatureCelsius).toFloat().toString()
            val mBatteryManager = SystemServices.service(App.instance, BatteryManager::class.java)
            // Current comes from BatteryManager, not from the intent, and falls back to 0 when the
            // service lookup yields null.
            current.value = (mBatteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) ?: 0).toString()
        }
    }

    init {
        val mBatteryManager = SystemServices.service(App.instance, BatteryManager::class.java)
        level.intValue = mBatteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        charging.value = mBatteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) == BatteryManager.BATTERY_STATUS_CHARGING
        val chargeCounterMicroAmpHours = mBatteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        // Integer division turns micro-amp-hours into milli-amp-hours: 3456789 becomes "3456 mAh",
        // and a null lookup gives "0 mAh".
        chargeCounter.value = ((chargeCounterMicroAmpHours?:0)/1000).toString() + " mAh"
        // Design capacity from the hidden PowerProfile class
        val designCapacityMah = readDesignCapacity(App.instance)
        // Zero from readDesignCapacity shows as "--". Any positive value keeps the Double's text,
        // e.g. "4000.0".
        designCapacity.value = if (designCapacityMah>0) designCapacityMah.toString() else "--"
        current.value = (mBatteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) ?: 0).toString()
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the latest battery intent
        // to onReceive right away.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        // API 33 and up pass RECEIVER_EXPORTED explicitly, and lower levels use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= 33) {
            App.instance.registerReceiver(batteryReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            App.instance.registerReceiver(batteryReceiver, filter)
        }
    }

    override fun onCleared() {
        App.instance.unregisterReceiver(batteryReceiver)
        super.onCleared()
    }


    fun readDesignCapacity(context: Context): Double {
        var cap = 0.0

        try {
            // The class, its Context constructor and getBatteryCapacity are all looked up by name.
            // A missing class or member, or a result that is not a Double, throws and is swallowed
            // below.
            val powerProfile = Class.forName(powerProfileClass).getConstructor(Context::class.java).newInstance(context)
            cap = Class.forName(powerProfileClass).getMethod("getBatteryCapacity").invoke(powerProfile) as Double
        }catch (e: Throwable) {
            // cap stays 0.0 when the capacity can't be read
        }
        return cap
    }
}
