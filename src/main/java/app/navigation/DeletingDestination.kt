/*
 * Routes to DeletingPage with an integer type and a list of file paths carried in the route. The
 * paths travel as strings. createRoute serializes the whole list into the files segment, and
 * parseArgs reads it back from the Bundle. Content converts each path into a File before calling
 * DeletingPage. Both arguments are mandatory.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.DeletingPage
import java.io.File
import navargs.IntNavType
import navargs.FileListNavType
import scope.DestinationScope
import spec.Direction

object DeletingDestination : AppDestination {
    const val deletingRoute = "deleting_page"
    /**
     * The whole list occupies the single {files} segment, which comes after the type segment.
     */
    const val deletingRoutePattern = "$deletingRoute/{type}/{files}"

    /**
     * Files are kept as path strings so that they fit FileListNavType. File objects are created
     * only in Content.
     */
    data class NavArgs(
        val type: Int,
        val files: ArrayList<String>
    )

    override val routeName: String get() = deletingRoute
    override val routePattern: String get() = deletingRoutePattern

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = IntNavType
            },
            navArgument(AppArgs.FILES) {
                // FileListNavType writes this segment in createRoute and reads it back in
                // parseArgs, so both sides must stay in step.
                type = FileListNavType
            }
        )

    /**
     * A missing type is reported before the files list is read.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        val type = IntNavType.get(bundle, AppArgs.TYPE)
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        val files = FileListNavType.get(bundle, AppArgs.FILES)
            ?: throw RuntimeException("'files' argument is mandatory, but was not present!")
        return NavArgs(type, files)
    }

    @Composable
    override fun DestinationScope.Content() {
        val args = args as NavArgs
        DeletingPage(
            navigator = navigator,
            type = args.type,
            files = ArrayList(args.files.map { File(it) })
        )
    }

    fun createRoute(type: Int, files: ArrayList<String>): Direction =
        Direction("$route/${IntNavType.serializeAsValue(type)}/${FileListNavType.serializeAsValue(files)}")
}
