/*
 * Formats an epoch-millisecond timestamp as text in the device's default locale, with a default
 * date-time pattern.
 */
package app.device

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatDate(
    time: Long, format: String = "yyyy-MM-dd HH:mm:ss"
): String {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    val date = Date(time)
    return sdf.format(date)
}
