/*
 * Registers the language settings page as a destination without arguments. Its route pattern is
 * just its name, and it renders LanguageSettingsScreen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import com.example.clean2025.ui.pages.setting.LanguageSettingsScreen
import scope.DestinationScope

object LanguageRoute: DefaultDestination {
    override val routeName: String = "language_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        LanguageSettingsScreen(navigator)
    }
}
