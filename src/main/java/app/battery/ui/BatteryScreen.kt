/*
 * Builds a battery detail screen from BatteryViewModel values: a large percentage dial, then a
 * scrollable column of temperature, status and progress tiles. Each value is read from the model
 * through intValue or value when the screen composes. The title row's action calls onBack, which
 * only pops the Navigator.
 */
package app.battery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.battery.progressTile
import app.battery.percentage
import app.battery.statusCard
import app.battery.temperatureTile
import com.example.clean2025.vm.BatteryViewModel
import app.animation.showLabelWithAction
import com.example.clean2025.R.string as StringIds
import navigation.Navigator

@Composable
fun BatteryScreen(navigator: Navigator) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // model is kept across recompositions rather than rebuilt.
    val model = viewModel<BatteryViewModel>()
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        showLabelWithAction(stringResource(StringIds.screenTitle)) { onBack(navigator) }
        // The vertical padding is applied before the width and ratio, so a 400dp screen gives a
        // 288dp square dial taking 352dp of height.
        percentage(
            percent = model.level.intValue,
            modifier = Modifier.padding(vertical = 32.dp).fillMaxWidth(0.72f).aspectRatio(1f)
        )
        // weight(1f) gives this column all the height left after the title and the dial, and its
        // tiles scroll inside that space.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The voltage is passed as a bare number string, with no unit added here.
            temperatureTile(
                voltage = model.voltage.intValue.toString(),
                temperature = model.temperature.value,
                modifier = Modifier.fillMaxWidth().height(130.dp)
            )
            val title = if (model.charging.value) stringResource(StringIds.chargingTitle) else stringResource(StringIds.notChargingTitle)
            statusCard(
                status = title,
                design = model.designCapacity.value,
                modifier = Modifier.fillMaxWidth()
            )
            // The "+" and "/h" are fixed text, so a value of 500 shows "+500/h".
            progressTile(
                current = model.chargeCounter.value,
                speed = "+" + model.current.value + "/h",
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * This matches the onBack in BatteryCard.kt; each one is private to its own file.
 */
private fun onBack(
    navigator: Navigator
) {
    navigator.navigateBack()
}
