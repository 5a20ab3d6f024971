/*
 * Passes a caller-built intent through unchanged and returns the raw result code and data intent,
 * so the caller reads them itself.
 */
package app.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class ParseResultContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * The intent may be null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
            ActivityResult(resultCode, intent)

    companion object
}
