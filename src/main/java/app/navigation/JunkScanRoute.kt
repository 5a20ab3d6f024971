/*
 * Registers the junk scan page as a destination without arguments, whose route equals its name,
 * and renders JunkScanPage with the navigator.
 */
package app.navigation

import androidx.compose.runtime.Composable
import com.example.clean2025.ui.pages.junk.JunkScanPage
import scope.DestinationScope

object JunkScanRoute: DefaultDestination {
    override val routeName: String = "junk_scan_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        JunkScanPage(navigator)
    }
}
