/*
 * Fetches the system ActivityManager from any Context; the result is null if unavailable.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getActivityManager(): ActivityManager? {
    return ContextCompat.getSystemService(this, ActivityManager::class.java)
}
