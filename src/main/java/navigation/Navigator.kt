package navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.navigation.AppDestination
import spec.Direction

/**
 * The screens' navigator over the NavController of the NavHost; [entry] is the page it was made for.
 */
class Navigator(val navController: NavController, private val entry: NavBackStackEntry? = null) {
    /**
     * A call from a page that has left the back stack is dropped; with onlyIfResumed, so is one from a
     * page that is not resumed (e.g. leaving already).
     */
    fun navigate(direction: Direction, onlyIfResumed: Boolean = false, builder: NavigatorScope.() -> Unit = {}) {
        if (entry != null && entry !in navController.currentBackStack.value) return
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
