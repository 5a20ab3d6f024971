/*
 * Builds a NavHostController whose graph holds the app's SplashRoute and one unrelated route, then
 * navigates so both are on the back stack. All back-stack entries are fed to transformFrom, and
 * only the splash entry may come out, as a Found value.
 */
package lib

import android.app.Application
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.navigation.SplashRoute
import com.ramcosta.composedestinations.utils.transformFrom
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import result.Found

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransformFromTest {
    @Test
    fun emitsOnlyEntriesOfTheAppsDestinations() {
        val nav = NavHostController(RuntimeEnvironment.getApplication())
        // Composable destinations need ComposeNavigator registered before the graph is set.
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = SplashRoute.routePattern) {
            composable(SplashRoute.routePattern) {}
            composable("not_an_app_route") {}
        }
        nav.navigate("not_an_app_route")
        val entries = nav.currentBackStack.value // the graph, the splash, the other route
        assertEquals(3, entries.size)
        val out = mutableListOf<Any?>()
        // The collector appends every emitted value. transformFrom suspends, so it runs inside
        // runBlocking.
        runBlocking { FlowCollector<Any?> { out += it }.transformFrom(flowOf(*entries.toTypedArray())) }
        // Every output is cast to Found, and only SplashRoute remains, so the graph entry and the
        // unknown route are dropped.
        assertEquals(listOf(SplashRoute), out.map { (it as Found).destination })
    }
}
