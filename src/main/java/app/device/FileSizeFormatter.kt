package app.device

import java.io.File
import java.util.Locale

object FileSizeFormatter {
    /**
     * One decimal and a one-letter unit as the last character: 0 gives "0B", 12902400 gives
     * "12.3M".
     */
    fun convertFileSizeToStr(size: Long): String {
        val kb = 1024L
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            size >= gb -> String.format(Locale.US, "%.1fG", size.toDouble() / gb)
            size >= mb -> String.format(Locale.US, "%.1fM", size.toDouble() / mb)
            size >= kb -> String.format(Locale.US, "%.1fK", size.toDouble() / kb)
            else -> "${size}B"
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    fun deleteFile(file: File): Boolean {
        return file.deleteRecursively()
    }
}
