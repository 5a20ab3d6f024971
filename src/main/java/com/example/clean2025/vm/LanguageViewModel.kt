package com.example.clean2025.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.device.LanguageManager

/**
 * The languages LanguageManager offers, and the choice pending on the language page. Starts at the
 * stored language; nothing is stored until the page applies it.
 */
class LanguageViewModel : ViewModel() {
    // Each language named in its own language, e.g. "Deutsch", in LanguageManager's order.
    val languages: List<String> = LanguageManager.locales.map { locale ->
        locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }
    val languageState = LanguageState(LanguageManager.languageIndex)

    class LanguageState(index: Int) {
        var index by mutableIntStateOf(index)
            private set

        fun select(index: Int) {
            this.index = index
        }
    }
}
