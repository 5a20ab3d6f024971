// Stand-in for the XXPermissions library's OnPermissionCallback: that library is not served by Maven
// Central, so this project keeps the one member the app implements.
package com.hjq.permissions

interface OnPermissionCallback {
    fun onGranted(permissions: List<String>, allGranted: Boolean)
}
