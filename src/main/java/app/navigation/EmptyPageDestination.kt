/*
 * Routes to EmptyPage with a single integer type in the path. createRoute serializes the type with
 * IntNavType, and parseArgs reads it back with the same NavType. Content then passes it to
 * EmptyPage.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.EmptyPage
import navargs.IntNavType
import scope.DestinationScope
import spec.Direction

object EmptyPageDestination : AppDestination {
    const val emptyRoute = "empty_page"
    const val emptyRoutePattern = "$emptyRoute/{type}"

    data class NavArgs(
        val type: Int
    )

    override val routeName: String get() = emptyRoute
    override val routePattern: String get() = emptyRoutePattern

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = IntNavType
            }
        )

    /**
     * Throws a RuntimeException when the Bundle lacks the type key instead of falling back to a
     * default.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        val type = IntNavType.get(bundle, AppArgs.TYPE)
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        return NavArgs(type)
    }

    @Composable
    override fun DestinationScope.Content() {
        val args = args as NavArgs
        EmptyPage(
            navigator = navigator,
            contentId = args.type
        )
    }

    fun createRoute(type: Int): Direction =
        Direction("$route/${IntNavType.serializeAsValue(type)}")
}
