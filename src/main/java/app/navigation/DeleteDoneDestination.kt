package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.example.clean2025.ui.pages.delete.DoneContent

// --- 3. 删除完成状态 ---
object DeleteDoneDestination : AppDestination {
    const val deleteDoneRoute = "delete_done_page"
    /**
     * The placeholders are the same as in the congratulation route, so only the route prefix tells
     * the two destinations apart.
     */
    const val deleteDoneRoutePattern = "$deleteDoneRoute/{type}/{cleanedSize}"

    // 1. 定义参数数据类
    data class NavArgs(
        val type: Int,
        val cleanedSize: String
    )

    override val route: String get() = deleteDoneRoute

    override val routePattern: String get() = deleteDoneRoutePattern

    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(AppArgs.TYPE) {
                type = u2.a_2.t
            },
            navArgument(AppArgs.CLEANED_SIZE) {
                type = u2.b_2.t
            }
        )

    // 2. 解析参数 (通过 parseArguments)
    override fun parseArguments(bundle: Bundle): NavArgs {
        // Both values are mandatory. Absence throws RuntimeException, and a value of the wrong
        // type throws ClassCastException on the cast.
        val type = u2.a_2.t.k(bundle, AppArgs.TYPE) as Int?
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        val cleanedSize = u2.b_2.t.k(bundle, AppArgs.CLEANED_SIZE) as String?
            ?: throw RuntimeException("'cleanedSize' argument is mandatory, but was not present!")
        return NavArgs(type, cleanedSize)
    }

    // 3. 渲染内容 (通过 Content)
    @Composable
    override fun Content(scope: y2.b_2) {
        // 从 scope 中获取参数
        val args = scope.a() as NavArgs
        // args must be this destination's NavArgs, or the cast above throws.
        DoneContent(
            navigator = scope.d(),
            type = args.type,
            cleanedSize = args.cleanedSize
        )
    }

    /**
     * Values are written in pattern order: type first, then cleanedSize.
     */
    fun createRoute(type: Int, cleanedSize: String): z2.h_2 =
        z2.k_2.a("$route/${u2.a_2.t.p(type)}/${u2.b_2.t.p(AppArgs.CLEANED_SIZE, cleanedSize)}")
}
