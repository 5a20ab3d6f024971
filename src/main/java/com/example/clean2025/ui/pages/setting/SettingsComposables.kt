/*
 * Builds the settings page: a header whose start action navigates back, then an inset, rounded,
 * translucent card of icon-and-label rows. Three rows are clickable and navigate to feedback, a
 * privacy-policy web page served from the bundled assets, and language selection. A fourth row
 * only shows the installed version. IconTextItem is the shared row layout, and each caller's
 * modifier supplies width and click handling. The version text comes from getAppVersion and is
 * cached across recompositions.
 */
package com.example.clean2025.ui.pages.setting

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.animation.showLabelWithAction
import routes.FeedbackRoute
import app.navigation.LanguageRoute
import app.navigation.WebPageDestination
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import com.example.clean2025.App
import navigation.Navigator

/**
 * The icon has a null content description, so accessibility services announce only the text.
 */
@Composable
fun IconTextItem(
    @DrawableRes icon: Int,
    text: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Text(
            text = text,
        )
    }
}

@Composable
fun SettingsScreen(navigator: Navigator) {
    val context = LocalContext.current
    // remember keeps the package-manager lookup out of recomposition, so it runs once each time
    // the screen enters composition.
    val version = remember { getAppVersion(context) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        showLabelWithAction(
                text = stringResource(StringIds.settings) ,
                startAction = { navigator.navigateBack() }
            )
        // Modifier order matters here. The 20dp horizontal padding before background insets the
        // card from the screen edges, and the 20dp padding after it spaces the rows inside the
        // card. 0xD9FFFFFF is white with alpha 217 of 255, about 85% opaque. The privacy row reads
        // its title with App.instance.getString because the click lambda is not composable and
        // cannot call stringResource.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(
                    Color(0xD9FFFFFF),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Feedback
            IconTextItem(
                icon = ScreenStrings.feedback,
                text = stringResource(StringIds.feedback),
                modifier = Modifier.fillMaxWidth()
                    .clickable { navigator.navigate(FeedbackRoute) }
            )

            // Privacy Policy
            IconTextItem(
                icon = ScreenStrings.privacyPolicy,
                text = stringResource(StringIds.privacyPolicy),
                modifier = Modifier.fillMaxWidth()
                    .clickable { navigator.navigate(WebPageDestination.createRoute(title = App.instance.getString(StringIds.privacyPolicy),
                        url = "file:///android_asset/PrivacyPolicy.html") ) }
            )
            // Language
            IconTextItem(
                icon = ScreenStrings.language,
                text = stringResource(StringIds.language),
                modifier = Modifier.fillMaxWidth()
                    .clickable { navigator.navigate(LanguageRoute) }
            )

            // Version
            IconTextItem(
                icon = ScreenStrings.version,
                text = "${stringResource(StringIds.version)} V$version"
            )

        }
    }
}

/**
 * The suppression covers the deprecated getPackageInfo(String, Int) overload. Flag 0 asks for no
 * extra package details.
 */
@Suppress("DEPRECATION")
fun getAppVersion(context: Context): String {
    return try {
        // Looks up this app's own package, so NameNotFoundException is the only failure handled.
        // Any other exception propagates.
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Falls back to the placeholder when versionName is null. For example, a versionName of
        // "1.0.0" makes the version row read as the version label followed by " V1.0.0".
        pInfo.versionName ?: "Unknow" // 返回字符串，如 "1.0.0"
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "Unknow"
    }
}
