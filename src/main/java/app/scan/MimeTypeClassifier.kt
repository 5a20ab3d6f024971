/*
 * Maps a file to a MimeType by its lower-cased extension alone, never reading its contents. The
 * lists overlap, so the order of the when branches decides the result: office documents first,
 * then APKs, images, video and audio, with the broader document list last.
 */
package app.scan

import com.example.clean2025.util.scan.MimeType
import java.io.File

object MimeTypeClassifier {

    private val imageExtensions = listOf(
        "dat","cnt","tmp","webp","thumb", "bmp", "jpg", "jpeg", "png", "tiff", "gif", "tif", "dwg", "pcx", "tga", "exif", "fpx", "svg", "psd", "cdr", "pcd", "dxf", "ufo", "eps", "ai", "raw", "wmf", "remove"
    )

    private val videoExtensions = listOf(
        "mp4", "flv","f4v","webm","m4v","mov","3gp","3g2","rm","rmvb","wmv","avi","asf","mpg","mpeg","mpe","ts","div","dv","divx","vob","dat","mkv","swf","lavf","cpk","dirac","ram","fli","flc","mod"
    )

    private val audioExtensions = listOf(
        "mp3", "awv","amr","cda","ape"
    )

    private val documentExtensions = listOf(
        "doc", "docx", "rtf", "pdf","odt", "xls", "xlsx", "csv", "ods","ppt", "pptx","odp", "zip", "rar", "7z", "gz", "apk"
    )
    private val apkExtensions = listOf(
        "apk","xapk"
    )
    private val officeDocumentExtensions = listOf(
        "doc", "docx", "rtf", "pdf", "xls", "xlsx", "csv", "ods", "json"
    )

    fun getMimeType(file: File): MimeType {
        val extension = file.extension.lowercase()
        return when {
            extension in officeDocumentExtensions -> MimeType.documents
            // apk is also in documentExtensions, but this branch comes first, so APKs never reach
            // others.
            extension in apkExtensions -> MimeType.apks
            // dat is in both the image and video lists; images are checked first, so a .dat file
            // maps to image.
            extension in imageExtensions -> MimeType.image
            extension in videoExtensions -> MimeType.video
            extension in audioExtensions -> MimeType.audio
            extension in documentExtensions -> MimeType.others
            else -> MimeType.none
        }
    }
}
