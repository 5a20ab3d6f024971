/*
 * Builds a language picker screen: a scrollable list of language names from LanguageViewModel,
 * each row with a checked or unchecked icon, above a confirm button. Tapping a row passes its
 * index to languageState.select, and the row whose index equals languageState.index is drawn as
 * selected. Confirm stores that index in LanguageManager, applies it to the context, recreates the
 * activity and navigates to HomeDestination, while the header action only navigates back.
 */
package com.example.clean2025.ui.pages.setting

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.shape.RoundedCornerShape
import app.widget.AppButton
import app.animation.showLabelWithAction
import app.device.LanguageManager
import com.example.clean2025.vm.LanguageViewModel
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import navigation.Navigator
import app.navigation.HomeDestination

/**
 * The caller's modifier comes first in the chain, so its size and click handling cover the whole
 * row, including the rounded background added here.
 */
@Composable
fun LanguageItem(name: String, selected: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(Color(0xD9FFFFFF), RoundedCornerShape(16.dp))
            .padding(horizontal = 20.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 语言名称
        Text(text = name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // 选中状态
        Image(
            painterResource(if (selected) ScreenStrings.checkedIcon else ScreenStrings.uncheckedIcon),
            contentDescription = null,
        )
    }
}

@Composable
fun LanguageSettingsScreen(navigator: Navigator) {
    val context = LocalContext.current
    // viewModel() keeps one instance per owning store across recompositions, so a tapped choice
    // stays pending until confirm.
    val languageViewModel: LanguageViewModel = viewModel()
    Column(modifier = Modifier.fillMaxWidth()) {
        showLabelWithAction(stringResource(StringIds.language)) {
            goBack(navigator)
        }

        // weight(1f) gives the list only the height left after the header and button, so the
        // button stays pinned at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f), // 限制高度，避免与底部按钮重叠
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            addLanguageItems(languageViewModel, this)
        }
        // clickable comes after both paddings, so only the inner area, 20dp in from each side,
        // responds to taps.
        AppButton(
            StringIds.confirm,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 36.dp)
                .height(56.dp)
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .clickable { applyLanguage(languageViewModel, context, navigator) }
            ,
        )
    }
}

fun goBack(navigator: Navigator) {
    navigator.navigateBack()
}

fun addLanguageItems(languageViewModel: LanguageViewModel, scope: LazyListScope) {
    // One row per entry in languages; the same index is later written to
    // LanguageManager.languageIndex, so list order decides what each index means.
    scope.items(languageViewModel.languages.size) { index ->
        LanguageItem(
            name = languageViewModel.languages[index],
            selected = index == languageViewModel.languageState.index,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clickable {
                    languageViewModel.languageState.select(index)
                }
        )
    }
}

/**
 * context must be an Activity, or the cast below throws ClassCastException.
 */
fun applyLanguage(
    languageViewModel: LanguageViewModel,
    context: Context,
    navigator: Navigator,
) {
    // The index is stored first, then applied to the context, and only then is the activity
    // recreated so its UI is rebuilt.
    LanguageManager.languageIndex = languageViewModel.languageState.index
    LanguageManager.applyLanguage(context)
    (context as Activity).recreate()
    // Navigation to HomeDestination is issued after recreate() has been requested.
    navigator.navigate(HomeDestination, false)
}
