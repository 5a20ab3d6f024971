/*
 * Adds screens to a Navigation Compose graph. The composable extension registers a destination
 * under its routePattern and arguments. For each back-stack entry it builds a DestinationScope
 * that holds a Navigator for that entry and whatever parseArgs returned, and Content renders from
 * that scope. DefaultDestination supplies an empty argument list and null parsed arguments for
 * screens that take none.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import navigation.Navigator
import routes.FeedbackRoute
import scope.DestinationScope
import spec.Direction

/**
 * A screen of the NavHost: routePattern and arguments register it, parseArgs turns the entry's
 * arguments into what Content reads from its scope.
 */
interface AppDestination : Direction {
    val routeName: String
    val routePattern: String
    val arguments: List<NamedNavArgument>
    fun parseArgs(bundle: Bundle): Any?

    @Composable
    fun DestinationScope.Content()

    /**
     * Navigating by route sends routeName, while registration uses routePattern.
     */
    override val route: String get() = routeName
}

interface DefaultDestination : AppDestination {
    override val arguments: List<NamedNavArgument> get() = emptyList()
    override fun parseArgs(bundle: Bundle): Any? = null
}

fun NavGraphBuilder.composable(destination: AppDestination, navController: NavController) {
    composable(destination.routePattern, destination.arguments) { entry ->
        val scope = remember(entry) {
            // Keyed on entry, so parseArgs runs once per back-stack entry rather than on each
            // recomposition; a null arguments bundle becomes an empty Bundle.
            DestinationScope(Navigator(navController, entry), destination.parseArgs(entry.arguments ?: Bundle()))
        }
        with(destination) { scope.Content() }
    }
}

/**
 * Every destination of the NavHost.
 */
val appDestinations: List<AppDestination> = listOf(
    SplashRoute, HomeDestination, JunkScanRoute, JunkResultRoute, LargeScanRoute, LargeResultRoute,
    PhotoScanRoute, PhotoResultRoute, PhotoDetailsRoute, PreviewRoute, DeletingDestination,
    CongratulationPageDestination, DeleteDoneDestination, RetainRoute, EmptyPageDestination,
    BatteryScanRoute, BatteryResultRoute, SettingsRoute, LanguageRoute, WebPageDestination, FeedbackRoute
)
