package navtype

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import java.io.File

/**
 * A File travels as its Uri-encoded absolute path in one route segment.
 */
private object FileNavType : NavType<File>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: File) {
        bundle.putString(key, value.absolutePath)
    }

    override fun get(bundle: Bundle, key: String): File? = bundle.getString(key)?.let { File(it) }

    override fun parseValue(value: String): File = File(value)

    override fun serializeAsValue(value: File): String = Uri.encode(value.absolutePath)
}

fun fileNavType(): NavType<File> = FileNavType
