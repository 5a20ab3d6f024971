package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.CongratulationPage

// 全局参数 Keys
internal object AppArgs {
    /**
     * Placeholder names in the route patterns are spelled out literally, so renaming a key here
     * also requires editing every pattern string.
     */
    const val TYPE = "type"
    const val FILES = "files"
    const val TITLE = "title"
    const val URL = "url"
    const val CLEANED_SIZE = "cleanedSize"
}

// --- 1. 祝贺页面 ---
object CongratulationPageDestination : AppDestination {
    const val congratulationRoute = "congratulation_page"
    /**
     * Segment order here must match the order in which createRoute writes the values: type first,
     * then cleanedSize.
     */
    const val congratulationRoutePattern = "$congratulationRoute/{type}/{cleanedSize}"


    data class NavArgs(
        val type: Int,
        val cleanedSize: String
    )
    override val route: String get() = congratulationRoute
    override val routePattern: String get() = congratulationRoutePattern

    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                this.type = u2.a_2.t
            },
            navArgument(AppArgs.CLEANED_SIZE) {
                this.type = u2.b_2.t
            }
        )

    override fun parseArguments(bundle: Bundle): NavArgs {
        // A missing value throws RuntimeException, and a value of another type fails the cast with
        // ClassCastException.
        val type = u2.a_2.t.k(bundle, AppArgs.TYPE) as Int?
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        val cleanedSize = u2.b_2.t.k(bundle, AppArgs.CLEANED_SIZE) as String?
            ?: throw RuntimeException("'cleanedSize' argument is mandatory, but was not present!")
        return NavArgs(type, cleanedSize)
    }

    @Composable
    override fun Content(scope: y2.b_2) {
        // The cast throws unless the scope holds this destination's NavArgs.
        val args = scope.a() as NavArgs
        CongratulationPage(
            navigator = scope.d(),
            type = args.type,
            cleanedSize = args.cleanedSize
        )
    }

    fun createRoute(type: Int, cleanedSize: String): z2.h_2 =
        z2.k_2.a("$route/${u2.a_2.t.p(type)}/${u2.b_2.t.p(AppArgs.CLEANED_SIZE, cleanedSize)}")
}
