/*
 * Defines the photo-result destination, which carries an Int type and a list of file paths in its
 * route. buildRoute serializes them in pattern order, parseArgs restores them from the Bundle, and
 * Content converts the paths to File objects and passes everything to drawGroups.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import navargs.FileListNavType
import com.example.clean2025.ui.pages.files.drawGroups
import navargs.IntNavType
import java.io.File
import scope.DestinationScope
import spec.Direction

object PhotoResultRoute: AppDestination {
    override val routeName: String = "photo_result_page"
    override val routePattern: String = "$routeName/{type}/{files}"

    data class NavArgs(
        val type: Int,
        val files: ArrayList<String>
    )

    @Composable
    override fun DestinationScope.Content() {
        /**
         * The cast assumes args came from parseArgs below, and a different type throws.
         */
        val args = args as NavArgs
        drawGroups(navigator, args.type, ArrayList(args.files.map { File(it) }))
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
        // A missing type fails before files is read, so only one exception is ever raised.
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
     * The type segment comes before the files segment to line up with {type}/{files} in
     * routePattern.
     */
    fun buildRoute(type: Int, files: ArrayList<String>): Direction = Direction(
        routeName + "/" + IntNavType.serializeAsValue(type) + "/" + FileListNavType.serializeAsValue(files)
    )
}
