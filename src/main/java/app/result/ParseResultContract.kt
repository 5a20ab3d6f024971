package app.result

import android.content.Intent
import androidx.activity.result.ActivityResult

class ParseResultContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * Passes the code and intent through unchanged, with no filtering on status.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
            ActivityResult(resultCode, intent)

    companion object
}
