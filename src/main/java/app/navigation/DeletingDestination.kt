package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.DeletingPage

// --- 4. 正在清理 (Deleting) ---
object DeletingDestination : AppDestination {
    const val deletingRoute = "deleting_page"
    /**
     * The whole files list travels in the single {files} segment.
     */
    const val deletingRoutePattern = "$deletingRoute/{type}/{files}"

    data class NavArgs(
        val type: Int,
        val files: ArrayList<String>
    )

    override val route: String get() = deletingRoute
    override val routePattern: String get() = deletingRoutePattern

    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = u2.a_2.t
            },
            navArgument(AppArgs.FILES) {
                // FileListNavType writes this segment in createRoute and reads it back in
                // parseArguments, so both sides must stay in step.
                type = FileListNavType
            }
        )

    override fun parseArguments(bundle: Bundle): NavArgs {
        val type = u2.a_2.t.k(bundle, AppArgs.TYPE) as Int?
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        // Only the ArrayList itself is checked here; its element type is not verified.
        @Suppress("UNCHECKED_CAST")
        val files = FileListNavType.k(bundle, AppArgs.FILES) as ArrayList<String>?
            ?: throw RuntimeException("'files' argument is mandatory, but was not present!")
        return NavArgs(type, files)
    }

    @Composable
    override fun Content(scope: y2.b_2) {
        val args = scope.a() as NavArgs
        DeletingPage(
            navigator = scope.d(),
            type = args.type,
            files = args.files
        )
    }

    fun createRoute(type: Int, files: ArrayList<String>): z2.h_2 =
        z2.k_2.a("$route/${u2.a_2.t.p(type)}/${FileListNavType.p(files)}")
}
