package navargs

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import org.json.JSONArray

/**
 * A list of paths in one route segment: a JSON array, Uri-encoded so its slashes stay inside the
 * segment (the NavController decodes the segment before parseValue).
 */
object FileListNavType : NavType<ArrayList<String>>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: ArrayList<String>) {
        bundle.putStringArrayList(key, value)
    }

    override fun get(bundle: Bundle, key: String): ArrayList<String>? = bundle.getStringArrayList(key)

    override fun parseValue(value: String): ArrayList<String> {
        val array = JSONArray(value)
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }

    override fun serializeAsValue(value: ArrayList<String>): String = Uri.encode(JSONArray(value).toString())
}
