/*
 * Shows a battery card screen: a title row whose action goes back, a square box that stacks a
 * folder animation under an image, and a caption. All navigation goes through the Navigator passed
 * in. The animation's finishCallback leads to onDetailsClick, which passes through navigateOptions
 * and popUpToInclusive to build the back-stack options for BatteryResultRoute.
 */
package app.battery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.PopUpToBuilder
import app.animation.showLabelWithAction
import app.animation.showFolderAnimation
import app.navigation.BatteryResultRoute
import app.navigation.BatteryScanRoute
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import navigation.Navigator
import navigation.NavigatorScope

@Composable
fun BatteryCard(navigator: Navigator) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(26.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showLabelWithAction(stringResource(StringIds.screenTitle)) { onBack(navigator) }

        // This adds to the 26dp spacedBy gap, so the title and the box end up 64dp apart (26 + 12
        // + 26).
        Spacer(Modifier.height(12.dp))
        // aspectRatio(1f) makes the height match 80% of the width, so a 400dp-wide screen gives a
        // 320 by 320dp square that the animation fills through matchParentSize.
        Box(
            Modifier.fillMaxWidth(0.8f).aspectRatio(1f), contentAlignment = Alignment.Center
        ) {
            showFolderAnimation(
                folderName = "battery",
                modifier = Modifier.matchParentSize(),
                finishCallback = { onDetailsClick(navigator) })

            // It is declared after the animation, so it draws on top of it. A null
            // contentDescription marks it as decorative.
            Image(
                painter = painterResource(ScreenStrings.cardImage), contentDescription = null
            )
        }
        Text(stringResource(StringIds.cardCaption))
    }
}

private fun onBack(
    navigator: Navigator
) {
    navigator.navigateBack()
}

// Opens the result screen and drops the scan screen, itself included, from the back stack.
private fun onDetailsClick(navigator: Navigator) {
    navigator.navigate(BatteryResultRoute) {
        navigateOptions(this)
    }
}

private fun navigateOptions(scope: NavigatorScope) {
    scope.popUpTo(BatteryScanRoute) {
        popUpToInclusive(this)
    }
}

private fun popUpToInclusive(options: PopUpToBuilder) {
    // Without this, the BatteryScanRoute entry stays under the result screen.
    options.inclusive = true
}
