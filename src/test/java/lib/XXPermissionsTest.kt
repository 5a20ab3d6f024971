package lib

import android.app.AppOpsManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class XXPermissionsTest {
    @Test
    fun requestOpensSettingsAndReportsGrantOnReturn() {
        val permission = "android.permission.MANAGE_EXTERNAL_STORAGE"
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager() reads the first one
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val appOps = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        val op = AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE
        appOps.setMode(op, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_ERRORED)
        assertFalse(XXPermissions.isGranted(activity, permission))
        val granted = mutableListOf<List<String>>()
        XXPermissions.with(activity).permission(permission).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (allGranted) granted += permissions
            }
        })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)

        appOps.setMode(op, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_ALLOWED) // what the screen does
        controller.pause().resume()
        assertTrue(XXPermissions.isGranted(activity, permission))
        assertEquals(listOf(listOf(permission)), granted)
    }
}
