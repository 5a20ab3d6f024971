/*
 * Runs parseResult of MultiplePermissionsContract and ParseResultContract under Robolectric with a
 * plain Application. The intent from createIntent carries the permission names. The test adds
 * grant results under the androidx extra key, so parseResult can pair names and results by
 * position.
 */
package lib

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.result.MultiplePermissionsContract
import app.result.ParseResultContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResultContractsTest {
    @Test
    fun parseResultBranches() {
        val contract = MultiplePermissionsContract()
        val perms = arrayOf("a", "b")
        // Grant results line up with perms index by index: a is granted and b is denied.
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), perms)
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(mapOf("a" to true, "b" to false), contract.parseResult(Activity.RESULT_OK, intent))
        // A cancelled result, a null intent, and an intent with names but no grant results (below)
        // each give an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, intent))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, null))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, Intent().putExtra(
            "androidx.activity.result.contract.extra.PERMISSIONS", perms)))

        // Even when cancelled, the same intent object comes back, which assertSame checks by
        // identity.
        val result = ParseResultContract().parseResult(Activity.RESULT_CANCELED, intent)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertSame(intent, result.data)
    }
}
