/*
 * Routes to RetainPage with a single DoneItemBean carried inside the route path. buildRoute
 * serializes the bean with doneItemBeanNavType into the {bean} segment, and parseArgs reads it
 * back through the same nav type. Content then passes the restored bean to RetainPage along with
 * the navigator.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.bean.DoneItemBean
import com.example.clean2025.ui.pages.delete.RetainPage
import navtype.doneItemBeanNavType
import scope.DestinationScope
import spec.Direction

object RetainRoute : AppDestination {
    override val routeName: String = "retain_page"

    override val routePattern: String = "$routeName/{bean}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bean") {
                type = doneItemBeanNavType()
            }
        )

    /**
     * A bundle without a "bean" entry throws a RuntimeException instead of opening the page with
     * no data.
     */
    override fun parseArgs(bundle: Bundle): NavArgs {
        return NavArgs(
            bean = doneItemBeanNavType()[bundle, "bean"]
                ?: throw RuntimeException("'bean' argument is mandatory, but was not present!"),
        )
    }

    fun buildRoute(bean: DoneItemBean): Direction {
        return Direction(routeName + "/" + doneItemBeanNavType().serializeAsValue(bean))
    }
    @Composable
    override fun DestinationScope.Content() {
        val args = args<NavArgs>()
        RetainPage(
            navigator = navigator,
            bean = args.bean,
        )
    }


    data class NavArgs(
        val bean: DoneItemBean,
    )

}
