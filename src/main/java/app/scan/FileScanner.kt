package app.scan

import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import com.example.clean2025.util.scan.MimeType
import java.io.File
import java.util.Locale

object FileScanner {
    // "tmp" or "temp" as a word of its own in a path, not inside a word such as "template".
    val tempPathWord = Regex("(?<![A-Za-z])(tmp|temp)(?![A-Za-z])")

    /**
     * Decodes only the header, allocating no pixels. Width and height stay 0 if the header can't
     * be parsed.
     */
    private fun isValidImage(file: File): Boolean {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            options.outWidth > 0 && options.outHeight > 0
        } catch (e: Exception) {
            false
        }
    }

    // 判断文件是否符合扫描类型条件
    private fun matchesScanType(file: File, type: Int): Boolean {
        // Type 1 means larger than 30 MiB. Type 3 also accepts any file with a decodable image
        // header. Type 2 and unknown types match nothing.
        val matches = when (type) {
            //垃圾 Type 0
            0 -> isJunkFile(file)
            //大文件 Type 1
            1 -> file.isFile && file.length() > 30 * 1024 * 1024 // 假设大文件为大于30MB
            //图片 Type 3
            3 -> MimeTypeClassifier.getMimeType(file) == MimeType.image || isValidImage(file)
            //视频 Type 4
            4 -> MimeTypeClassifier.getMimeType(file) == MimeType.video
            //全盘扫描 Type 5
            5 -> true
            else -> false
        }
        // Files of 1024 bytes or less are excluded for every type.
        return matches && file.length() > 1024
    }

    // 判断文件是否为垃圾文件
    private fun isJunkFile(file: File): Boolean {
        // Junk means APKs more than 365 days old, logs, or any path holding "tmp" or "temp" as a
        // word of its own, directory names included, matched case-sensitively.
        return (file.extension.lowercase(Locale.ROOT) in listOf("apk", "xapk") && file.lastModified() < System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000) ||
                tempPathWord.containsMatchIn(file.absolutePath) ||
                file.extension.lowercase(Locale.ROOT) == "log"
    }

    // 扫描目录下的文件
    fun scanDirectory(
        file: File?,
        result: ArrayList<File>,
        type: Int,
        callback: (Int, Long) -> Unit
    ) {
        // Null or non-directory input does nothing. listFiles returns null for unreadable
        // directories.
        if (file?.isDirectory == true) {
            file.listFiles()?.takeIf { it.isNotEmpty() }?.forEach { fileInner ->
                when {
                    fileInner.isFile && matchesScanType(fileInner, type) -> {
                        result.add(fileInner)
                        // Reports the running count and total bytes, summed again over all results
                        // on each match.
                        callback.invoke(
                            result.size, result.sumOf { it.length() })
                    }
                    fileInner.isDirectory -> scanDirectory(fileInner, result, type, callback)
                    else -> Log.w("ScanFileUtil", "${file.absoluteFile} over")
                }
            }
        }
    }

    // 扫描整个存储空间
    fun scanStorage(
        result: ArrayList<File>,
        scanType: Int,
        callback: (Int, Long) -> Unit
    ) {
        // Results from every root build up in the same list. Roots that can't be listed add
        // nothing.
        val directories = listOf<File?>(
            Environment.getExternalStorageDirectory(),
            Environment.getDownloadCacheDirectory(),
            Environment.getDataDirectory()
        )
        directories.forEach { directory ->
            Log.d("ScanFileUtil", "${directory?.absoluteFile ?: ""}")
            scanDirectory(directory, result, scanType, callback)
        }
        Log.i("ScanFileUtil", "succ..")
    }
}
