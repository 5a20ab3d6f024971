// Stand-in for com.tencent.mmkv.MMKV: the real one needs its Android native library (libmmkv.so), which can't load under Robolectric; this one keeps the values on SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {
    fun encode(key: String, value: Int): Boolean = preferences.edit().putInt(key, value).commit()

    fun decodeInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun initialize(context: Context) {
            appContext = context.applicationContext
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
