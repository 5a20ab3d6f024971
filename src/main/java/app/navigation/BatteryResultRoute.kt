/*
 * Registers a destination at the fixed, argument-free route "battery_result_page" that shows
 * BatteryScreen with the scope's navigator.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.battery.ui.BatteryScreen
import scope.DestinationScope

object BatteryResultRoute:DefaultDestination {
    override  val routeName:String="battery_result_page"
    override val routePattern: String=routeName

    @Composable
    override fun DestinationScope.Content(){
        BatteryScreen(navigator = navigator )

    }
}
