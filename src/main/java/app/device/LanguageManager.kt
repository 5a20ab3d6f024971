/*
 * Chooses the app's UI language once and applies it to a Context's resources. The chosen position
 * in locales is persisted through MMKV, where -1 means unset. On first run, init seeds it from the
 * system language. applyLanguage then sets the configuration locale, falling back to English when
 * the index is out of range. locales and languageCodes are parallel lists, so their orders must
 * match.
 */
package app.device

import android.content.Context
import android.content.res.Resources
import com.tencent.mmkv.MMKV
import java.util.Locale

object LanguageManager {
    var languageIndex by MMKV.defaultMMKV().mmkvIntDelegate("current_language_index", -1)
    val locales = listOf(
        Locale.ENGLISH, Locale.GERMANY, Locale("es"), Locale.FRANCE, Locale.JAPANESE,
        Locale.KOREAN, Locale("pt"), Locale("ru"), Locale("th"),
        Locale("tr"), Locale("vi")
    )
    val languageCodes = listOf(
        "en",  // English
        "de",  // German
        "es",  // Spanish
        "fr",  // French
        "ja",  // Japanese
        "ko",  // Korean
        "pt",  // Portuguese
        "ru",  // Russian
        "th",  // Thai
        "tr",  // Turkish
        "vi"   // Vietnamese
    )

    fun getSystemLanguage(): String = Resources.getSystem().configuration.locales[0]?.language ?: Locale.US.language
    fun getSystemCountry(): String = Resources.getSystem().configuration.locales[0]?.country ?: Locale.TRADITIONAL_CHINESE.country

    fun init(context: Context){
        if (languageIndex == -1) {
            var index = 0
            when (val language = getSystemLanguage()) {
                "zh" -> {
                    // "zh" is not in languageCodes, so indexOf gives -1 and coerceAtLeast turns it
                    // into 0, which is English.
                    index = languageCodes.indexOf(language).coerceAtLeast(0)
                }
                in languageCodes -> {
                    index = languageCodes.indexOf(language)
                }
                else -> {
                    index = 0
                }
            }
            languageIndex = index
        }
        applyLanguage(context)
    }

    @Suppress("DEPRECATION")
    fun applyLanguage(context: Context) {
        val resources = context.getResources()
        val localesSize = locales.size

        // The half-open range rejects the unset -1 and any stored index past the list, such as 11.
        if (languageIndex in 0..<localesSize) {
            resources.configuration.setLocale(locales[languageIndex])
        } else {
            resources.configuration.setLocale(java.util.Locale.ENGLISH)
        }
        // Passes the configuration holding the new locale to updateConfiguration so resources are
        // resolved with it.
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }
}
