/*
 * Stores the running Application in App.instance at startup, then initializes MMKV and
 * LanguageManager with it.
 */
package com.example.clean2025

import android.app.Application
import com.tencent.mmkv.MMKV
import app.device.LanguageManager

class App:Application() {
    companion object {
        lateinit var instance: App
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        LanguageManager.init(this)
    }
}
