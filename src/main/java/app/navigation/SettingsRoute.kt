/*
 * Defines the argument-free settings destination, whose routePattern is just "settings_page" and
 * whose content is SettingsScreen with the scope's navigator.
 */
package app.navigation

import androidx.compose.runtime.Composable
import com.example.clean2025.ui.pages.setting.SettingsScreen
import scope.DestinationScope

object SettingsRoute : DefaultDestination {
    override val routeName: String = "settings_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        SettingsScreen(navigator = navigator)
    }
}
