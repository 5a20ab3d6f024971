/*
 * Defines the junk-result destination. buildRoute encodes a list of file paths into the route,
 * parseArgs reads them back from the Bundle, and Content turns each path into a File for
 * JunkFilesScreen.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import navargs.FileListNavType
import com.example.clean2025.ui.pages.junk.JunkFilesScreen
import java.io.File
import scope.DestinationScope
import spec.Direction

object JunkResultRoute: AppDestination {
    override val routeName: String = "junk_result_page"
    override val routePattern: String = "$routeName/{files}"

    data class NavArgs(
        val files: ArrayList<String>
    )

    @Composable
    override fun DestinationScope.Content() {
        /**
         * The cast assumes args came from parseArgs, so any other type throws ClassCastException.
         */
        val args = args as NavArgs
        JunkFilesScreen(navigator, ArrayList(args.files.map { File(it) }))
    }

    override val arguments get() = listOf(
        navArgument("files") {
            type = FileListNavType
        }
    )

    override fun parseArgs(bundle: Bundle): NavArgs {
        // A missing value stops navigation with a RuntimeException.
        val files = FileListNavType.get(bundle, "files")
            ?: throw RuntimeException("'files' argument is mandatory, but was not present!")

        return NavArgs(
            files = files
        )
    }

    /**
     * The appended segment fills the {files} placeholder in routePattern.
     */
    fun buildRoute(files: ArrayList<String>): Direction = Direction(
        routeName + "/" + FileListNavType.serializeAsValue(files)
    )
}
