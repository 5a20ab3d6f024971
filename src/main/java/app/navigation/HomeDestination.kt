/*
 * Home screen: registered as "home_page" with no arguments, it renders HomeContent with the
 * scope's navigator.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.home.storage.HomeContent
import scope.DestinationScope

object HomeDestination : DefaultDestination {
    override val routeName: String = "home_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        HomeContent(navigator)
    }
}
