/*
 * Sends a permission request as an intent that carries the requested names, and turns the reply
 * into a map from each permission name to whether it was granted. Any failed, missing or partial
 * reply gives an empty map.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract

/**
 * Maps each requested permission to whether it was granted.
 */
class MultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    /**
     * The requested names travel under a fixed extra key, and parseResult reads them back from
     * that same key.
     */
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed request gives an empty map, the same as an empty reply.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        // PERMISSION_GRANTED is 0, so names ["A", "B"] with results [0, -1] give {A=true,
        // B=false}; zip stops at the shorter array, and a repeated name keeps its last value.
        return permissions.toList().zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
    }

    companion object
}
