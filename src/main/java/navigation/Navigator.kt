package navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.navigation.AppDestination
import spec.Direction

/**
 * The screens' navigator over the NavController of the NavHost.
 */
class Navigator(val navController: NavController) {
    /**
     * With onlyIfResumed, a call from a page that is not resumed (e.g. leaving already) is dropped.
     */
    fun navigate(direction: Direction, onlyIfResumed: Boolean = false, builder: NavigatorScope.() -> Unit = {}) {
        if (onlyIfResumed && navController.currentBackStackEntry?.lifecycle?.currentState != Lifecycle.State.RESUMED) return
        navController.navigate(direction.route) { NavigatorScope(this).builder() }
    }

    fun navigateBack() {
        navController.popBackStack()
    }
}

class NavigatorScope(val options: NavOptionsBuilder) {
    fun popUpTo(destination: AppDestination, popUpToBuilder: PopUpToBuilder.() -> Unit = {}) {
        options.popUpTo(destination.routePattern, popUpToBuilder)
    }
}
