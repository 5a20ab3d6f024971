/*
 * Connects the congratulation page to navigation and defines the argument keys that every
 * destination here uses. createRoute writes an integer type and a cleaned-size string into the
 * route path. The host matches that path against routePattern using the declared arguments.
 * parseArgs rebuilds NavArgs from the resulting Bundle, and Content passes the values to
 * CongratulationPage.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.CongratulationPage
import navargs.IntNavType
import navargs.StringNavType
import scope.DestinationScope
import spec.Direction

// 全局参数 Keys
internal object AppArgs {
    /**
     * Each key must equal a placeholder name in a routePattern, for example "type" binds {type}.
     * Renaming only one side breaks argument lookup.
     */
    const val TYPE = "type"
    const val FILES = "files"
    const val TITLE = "title"
    const val URL = "url"
    const val CLEANED_SIZE = "cleanedSize"
}

object CongratulationPageDestination : AppDestination {
    const val congratulationRoute = "congratulation_page"
    const val congratulationRoutePattern = "$congratulationRoute/{type}/{cleanedSize}"


    data class NavArgs(
        val type: Int,
        val cleanedSize: String
    )
    override val routeName: String get() = congratulationRoute
    override val routePattern: String get() = congratulationRoutePattern

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                this.type = IntNavType
            },
            navArgument(AppArgs.CLEANED_SIZE) {
                this.type = StringNavType
            }
        )

    /**
     * Type is checked first, so if both values are missing, the exception names type.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        val type = IntNavType.get(bundle, AppArgs.TYPE)
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        val cleanedSize = StringNavType.get(bundle, AppArgs.CLEANED_SIZE)
            ?: throw RuntimeException("'cleanedSize' argument is mandatory, but was not present!")
        return NavArgs(type, cleanedSize)
    }

    @Composable
    override fun DestinationScope.Content() {
        // This cast throws ClassCastException if the scope holds args parsed by another
        // destination.
        val args = args as NavArgs
        CongratulationPage(
            navigator = navigator,
            type = args.type,
            cleanedSize = args.cleanedSize
        )
    }

    /**
     * Segments follow routePattern's order, type and then cleanedSize, and each uses the same
     * NavType that parseArgs reads with.
     */
    fun createRoute(type: Int, cleanedSize: String): Direction =
        Direction("$route/${IntNavType.serializeAsValue(type)}/${StringNavType.serializeAsValue(cleanedSize)}")
}
