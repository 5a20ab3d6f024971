/*
 * Defines a destination at the fixed, argument-free route "battery_scan_page" that renders
 * BatteryCard with the navigator from the destination scope.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.battery.ui.BatteryCard
import scope.DestinationScope

object BatteryScanRoute : DefaultDestination {
    override val routeName = "battery_scan_page"

    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        BatteryCard(navigator)
    }
}
