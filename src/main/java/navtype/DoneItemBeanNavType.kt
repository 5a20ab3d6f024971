package navtype

import android.os.Bundle
import androidx.navigation.NavType
import app.done.items
import com.example.clean2025.bean.DoneItemBean

/**
 * A DoneItemBean travels as its type in the route and is looked up again in the done items.
 */
private object DoneItemBeanNavType : NavType<DoneItemBean>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: DoneItemBean) {
        bundle.putSerializable(key, value)
    }

    @Suppress("DEPRECATION")
    override fun get(bundle: Bundle, key: String): DoneItemBean? = bundle.getSerializable(key) as DoneItemBean?

    override fun parseValue(value: String): DoneItemBean = items.first { it.type == value.toInt() }

    override fun serializeAsValue(value: DoneItemBean): String = value.type.toString()
}

fun doneItemBeanNavType(): NavType<DoneItemBean> = DoneItemBeanNavType
