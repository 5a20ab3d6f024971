/*
 * Routes to DoneContent, carrying an integer type and a cleaned-size string in the path.
 * createRoute serializes both values with IntNavType and StringNavType. The declared arguments
 * tell the host how to read them back. parseArgs turns the Bundle into NavArgs, and Content passes
 * them on together with the scope's navigator.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.DoneContent
import navargs.IntNavType
import navargs.StringNavType
import scope.DestinationScope
import spec.Direction

object DeleteDoneDestination : AppDestination {
    const val deleteDoneRoute = "delete_done_page"
    /**
     * The placeholder names must equal AppArgs.TYPE and AppArgs.CLEANED_SIZE so that the declared
     * arguments bind to these segments.
     */
    const val deleteDoneRoutePattern = "$deleteDoneRoute/{type}/{cleanedSize}"

    data class NavArgs(
        val type: Int,
        val cleanedSize: String
    )

    override val routeName: String get() = deleteDoneRoute

    override val routePattern: String get() = deleteDoneRoutePattern

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = IntNavType
            },
            navArgument(AppArgs.CLEANED_SIZE) {
                type = StringNavType
            }
        )

    /**
     * If the Bundle lacks either key, this fails with a RuntimeException instead of reaching
     * DoneContent with a default value.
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
        // 从 scope 中获取参数
        val args = args as NavArgs
        DoneContent(
            navigator = navigator,
            type = args.type,
            cleanedSize = args.cleanedSize
        )
    }

    /**
     * For example, createRoute(1, size) yields the route, then the serialized 1, then the
     * serialized size, matching {type}/{cleanedSize}.
     */
    fun createRoute(type: Int, cleanedSize: String): Direction =
        Direction("$route/${IntNavType.serializeAsValue(type)}/${StringNavType.serializeAsValue(cleanedSize)}")
}
