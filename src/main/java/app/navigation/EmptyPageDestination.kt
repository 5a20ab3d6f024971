package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.EmptyPage

// --- 5. 空状态 ---
object EmptyPageDestination : AppDestination {
    const val emptyRoute = "empty_page"
    /**
     * Only type is carried to this page; there is no size or file list.
     */
    const val emptyRoutePattern = "$emptyRoute/{type}"

    data class NavArgs(
        val type: Int
    )

    override val route: String get() = emptyRoute
    override val routePattern: String get() = emptyRoutePattern

    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = u2.a_2.t
            }
        )

    override fun parseArguments(bundle: Bundle): NavArgs {
        // A missing type throws RuntimeException instead of falling back to a default.
        val type = u2.a_2.t.k(bundle, AppArgs.TYPE) as Int?
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        return NavArgs(type)
    }

    @Composable
    override fun Content(scope: y2.b_2) {
        val args = scope.a() as NavArgs
        EmptyPage(
            navigator = scope.d(),
            type = args.type
        )
    }

    /**
     * The path is the route prefix plus one segment, matching emptyRoutePattern.
     */
    fun createRoute(type: Int): z2.h_2 =
        z2.k_2.a("$route/${u2.a_2.t.p(type)}")
}
