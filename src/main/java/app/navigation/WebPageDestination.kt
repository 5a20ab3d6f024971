/*
 * Routes to WebPageScreen with a title and a URL taken from the route path. Both are strings
 * handled by StringNavType. createRoute writes them as the two segments after the route, and
 * parseArgs reads them back from the Bundle. Content passes them, along with the navigator, to
 * WebPageScreen.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.setting.WebPageScreen
import navargs.StringNavType
import scope.DestinationScope
import spec.Direction

object WebPageDestination : AppDestination {
    const val webPageRoute = "web_page"
    /**
     * The title segment comes before url, and createRoute and the arguments list follow this same
     * order.
     */
    const val webPageRoutePattern = "$webPageRoute/{title}/{url}"

    data class NavArgs(
        val title: String,
        val url: String
    )

    override val routeName: String get() = webPageRoute
    override val routePattern: String get() = webPageRoutePattern

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TITLE) {
                type = StringNavType
            },
            navArgument(AppArgs.URL) {
                type = StringNavType
            }
        )

    /**
     * Title is checked first, so when both values are missing, the exception names title.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        val title = StringNavType.get(bundle, AppArgs.TITLE)
            ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
        val url = StringNavType.get(bundle, AppArgs.URL)
            ?: throw RuntimeException("'url' argument is mandatory, but was not present!")
        return NavArgs(title, url)
    }

    @Composable
    override fun DestinationScope.Content() {
        val args = args as NavArgs
        WebPageScreen(
            navigator = navigator,
            title = args.title,
            url = args.url
        )
    }

    fun createRoute(title: String, url: String): Direction =
        Direction("$route/${StringNavType.serializeAsValue(title)}/${StringNavType.serializeAsValue(url)}")
}
