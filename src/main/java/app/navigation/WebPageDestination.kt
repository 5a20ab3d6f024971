package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.setting.WebPageScreen

// --- 2. 网页浏览器 ---
object WebPageDestination : AppDestination {
    const val webPageRoute = "web_page"
    /**
     * Title and url each fill exactly one path segment, and createRoute passes the key name along
     * with each value.
     */
    const val webPageRoutePattern = "$webPageRoute/{title}/{url}"

    data class NavArgs(
        val title: String,
        val url: String
    )

    override val route: String get() = webPageRoute
    override val routePattern: String get() = webPageRoutePattern

    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TITLE) {
                type = u2.b_2.t
            },
            navArgument(AppArgs.URL) {
                type = u2.b_2.t
            }
        )

    override fun parseArguments(bundle: Bundle): NavArgs {
        // A missing title or url throws RuntimeException, so parsing never yields NavArgs with
        // only one of them.
        val title = u2.b_2.t.k(bundle, AppArgs.TITLE) as String?
            ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
        val url = u2.b_2.t.k(bundle, AppArgs.URL) as String?
            ?: throw RuntimeException("'url' argument is mandatory, but was not present!")
        return NavArgs(title, url)
    }

    @Composable
    override fun Content(scope: y2.b_2) {
        val args = scope.a() as NavArgs
        WebPageScreen(
            navigator = scope.d(),
            title = args.title,
            url = args.url
        )
    }

    /**
     * Title is written before url to match the segment order of webPageRoutePattern.
     */
    fun createRoute(title: String, url: String): z2.h_2 =
        z2.k_2.a("$route/${u2.b_2.t.p(AppArgs.TITLE, title)}/${u2.b_2.t.p(AppArgs.URL, url)}")
}
