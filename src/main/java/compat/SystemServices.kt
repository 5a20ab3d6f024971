package compat

import android.content.Context
import androidx.core.content.ContextCompat

object SystemServices {
    /**
     * Returns null when the service is not available.
     */
    fun <T> service(context: Context, serviceClass: Class<T>): T? {
        return ContextCompat.getSystemService(context, serviceClass)
    }
}
