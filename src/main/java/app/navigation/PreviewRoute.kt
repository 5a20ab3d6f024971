/*
 * Opens the file detail screen for one file, with an integer type that the screen receives as its
 * title resource. buildRoute serializes both values into path segments in the same order as
 * routePattern. parseArgs reads them back from the bundle into NavArgs, and Content hands them to
 * FileDetailScreen with the navigator.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ui.detail.FileDetailScreen
import java.io.File
import navargs.IntNavType
import navtype.fileNavType
import scope.DestinationScope
import spec.Direction

object PreviewRoute:AppDestination {


    override  val  routeName="preview_page"

    /**
     * Segment order here must match buildRoute: type first, then file.
     */
    override  val  routePattern="$routeName/{type}/{file}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("type"){
                type= IntNavType
            },
            navArgument("file"){
                type= fileNavType()
            })

    /**
     * Both arguments are mandatory, and a missing type or file throws a RuntimeException naming
     * the absent one.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        return NavArgs(
            type = IntNavType[bundle,"type"]
                ?: throw RuntimeException("'type' argument is mandatory, but was not present!"),
            file = fileNavType()[bundle,"file"]
                ?: throw RuntimeException("'file' argument is mandatory, but was not present!"),
        )
    }

    /**
     * The file goes through the same fileNavType that parseArgs uses, so the value written here is
     * the one read back.
     */
    fun buildRoute(type: Int, file: File): Direction {
        return  Direction(
            routeName+
                    "/"+IntNavType.serializeAsValue(type)
                    +"/"+fileNavType().serializeAsValue(file)
        )
    }

    @Composable
    override fun DestinationScope.Content() {
        val args=args<NavArgs>()
        FileDetailScreen(
            navigator = navigator,
            titleRes = args.type,
            file = args.file,

        )
    }


    data class NavArgs(
        val type:Int,
        val file:File,

    )
}
