/*
 * Declares the photo scan destination, whose route carries one integer "type" segment. Callers
 * build a Direction with buildRoute, and parseArgs turns the bundle back into NavArgs. Content
 * then passes that integer to PhotoScanPage as its source, together with the navigator.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.files.PhotoScanPage
import navargs.IntNavType
import scope.DestinationScope
import spec.Direction

object PhotoScanRoute : AppDestination {
    override val routeName = "photo_scan_page"

    override val routePattern = "$routeName/{type}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("type") {
                type = IntNavType
            }
        )

    /**
     * Throws a RuntimeException when the bundle holds no "type" value, so the page never opens
     * without it.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        return NavArgs(
            type = IntNavType[bundle, "type"]
                ?: throw RuntimeException("'type' argument is mandatory, but was not present!"),
        )
    }

    /**
     * Appends the serialized type after a slash so the path lines up with the single {type}
     * placeholder in routePattern.
     */
    fun buildRoute(type: Int): Direction {
        return Direction(
            routeName
                    + "/" + IntNavType.serializeAsValue(type)

        )
    }

    @Composable
    override fun DestinationScope.Content() {
        val args = args<NavArgs>()
        PhotoScanPage(
            navigator = navigator,
            source = args.type,
        )
    }

    data class NavArgs(
        val type: Int,
    )
}
