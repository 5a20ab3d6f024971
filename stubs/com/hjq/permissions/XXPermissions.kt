// Stand-in for the XXPermissions library (com.github.getActivity:XXPermissions): it is not served by Maven
// Central, so this project keeps the members the app calls, done through the platform: all-files access
// is checked with Environment.isExternalStorageManager() and asked for on the system settings screen.
package com.hjq.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()

    fun permission(vararg permissions: String): XXPermissions = apply { this.permissions += permissions }

    /** Opens the all-files-access settings screen; when the app is back, reports the permissions if granted. */
    fun request(callback: OnPermissionCallback) {
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                application.unregisterActivityLifecycleCallbacks(this)
                if (isGranted(activity, *permissions.toTypedArray())) callback.onGranted(permissions, true)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        context.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.packageName)))
    }

    companion object {
        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all {
            if (it == Manifest.permission.MANAGE_EXTERNAL_STORAGE) Environment.isExternalStorageManager()
            else context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
