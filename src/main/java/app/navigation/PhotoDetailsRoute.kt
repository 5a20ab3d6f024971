/*
 * Defines the photo-details destination with two path arguments, an Int type and a list of file
 * paths. buildRoute serializes both in the same order as routePattern, parseArgs reads them back
 * from the Bundle, and Content rebuilds File objects before passing both values to FilesScreen.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import navargs.FileListNavType
import com.example.clean2025.ui.pages.files.FilesScreen
import navargs.IntNavType
import java.io.File
import scope.DestinationScope
import spec.Direction

object PhotoDetailsRoute: AppDestination {
    override val routeName: String = "photo_details_page"
    override val routePattern: String = "$routeName/{type}/{files}"

    data class NavArgs(
        val type: Int,
        val files: ArrayList<String>
    )

    @Composable
    override fun DestinationScope.Content() {
        /**
         * The cast holds only when args was produced by this object's parseArgs.
         */
        val args = args as NavArgs
        FilesScreen(navigator, args.type, ArrayList(args.files.map { File(it) }))
    }

    override val arguments get() = listOf(
        navArgument("type") {
            type = IntNavType
        },
        navArgument("files") {
            type = FileListNavType
        }
    )

    override fun parseArgs(bundle: Bundle): NavArgs {
        // Each argument is checked on its own, with type first, so the exception message names the
        // first one missing.
        val type = IntNavType.get(bundle, "type")
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")

        val files = FileListNavType.get(bundle, "files")
            ?: throw RuntimeException("'files' argument is mandatory, but was not present!")

        return NavArgs(
            type = type,
            files = files
        )
    }

    /**
     * The segment order must match "$routeName/{type}/{files}", or each value would be read by the
     * wrong nav type.
     */
    fun buildRoute(type: Int, files: ArrayList<String>): Direction = Direction(
        routeName + "/" + IntNavType.serializeAsValue(type) + "/" + FileListNavType.serializeAsValue(files)
    )
}
