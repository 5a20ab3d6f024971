/*
 * Defines the large-files result destination. buildRoute serializes file paths into the route,
 * parseArgs restores them from the Bundle, and Content maps each path to a File before showing
 * LargeFilesContent.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import navargs.FileListNavType
import com.example.clean2025.ui.pages.large.LargeFilesContent
import java.io.File
import scope.DestinationScope
import spec.Direction

object LargeResultRoute: AppDestination {
    override val routeName: String = "large_result_page"
    override val routePattern: String = "$routeName/{files}"

    data class NavArgs(
        val files: ArrayList<String>
    )

    @Composable
    override fun DestinationScope.Content() {
        /**
         * This relies on args being the NavArgs built by parseArgs, and any other type fails the
         * cast.
         */
        val args = args as NavArgs
        LargeFilesContent(navigator, ArrayList(args.files.map { File(it) }))
    }

    override val arguments get() = listOf(
        navArgument("files") {
            type = FileListNavType
        })

    override fun parseArgs(bundle: Bundle): NavArgs {
        // A null result means the argument was absent, and it is reported as a RuntimeException.
        val files = FileListNavType.get(bundle, "files")
            ?: throw RuntimeException("'files' argument is mandatory, but was not present!")

        return NavArgs(
            files = files
        )
    }

    /**
     * The encoded list becomes the single segment matched by {files}.
     */
    fun buildRoute(files: ArrayList<String>): Direction = Direction(
        routeName + "/" + FileListNavType.serializeAsValue(files)
    )
}
