/*
 * Defines the argument-free destination at route "splash_page", whose content is SplashPage with
 * the navigator from the destination scope.
 */
package app.navigation

import androidx.compose.runtime.Composable
import scope.DestinationScope
import splash.SplashPage

object SplashRoute : DefaultDestination {
    override val routeName: String = "splash_page"
    override val routePattern: String =routeName

    @Composable
    override fun DestinationScope.Content() {
        SplashPage(navigator)
    }
}
