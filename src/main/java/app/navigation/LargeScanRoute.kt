/*
 * Registers the large-file scan page as a destination without arguments, whose route equals its
 * name, and renders LargeScanPage.
 */
package app.navigation

import androidx.compose.runtime.Composable
import com.example.clean2025.ui.pages.large.LargeScanPage
import scope.DestinationScope

object LargeScanRoute: DefaultDestination {
    override val routeName: String = "large_scan_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        LargeScanPage(navigator)
    }
}
