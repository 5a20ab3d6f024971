/*
 * Lets an Int property be backed by an MMKV store. Reads decode the key and fall back to
 * defaultValue; writes encode it. A null key uses the property's name.
 */
package app.device

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun MMKV.mmkvIntDelegate(key: String?, defaultValue: Int): ReadWriteProperty<Any, Int> {
    val mmkv = this
    return object : ReadWriteProperty<Any, Int> {
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            mmkv.encode(key ?: property.name, value)
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            return mmkv.decodeInt(key ?: property.name, defaultValue)
        }
    }
}
