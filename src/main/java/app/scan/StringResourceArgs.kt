package app.scan

import androidx.annotation.StringRes
import com.example.clean2025.R

object StringResourceArgs {
    /**
     * Title of a scan type: 0 junk, 1 large files, 3 images, 4 videos, 5 (and any other) all files.
     */
    @StringRes
    fun label(type: Int): Int {
        return when (type) {
            0 -> R.string.scan_type_junk
            1 -> R.string.scan_type_large
            3 -> R.string.scan_type_image
            4 -> R.string.scan_type_video
            else -> R.string.scan_type_all
        }
    }
}
