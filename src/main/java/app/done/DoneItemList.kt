/*
 * Holds a fixed list of six task cards, each with an icon, three string resources and a button
 * color pair, and maps a chosen card to a navigation route. items exposes the cached list.
 * jumpToTask reads only the card's type number to choose a route and passes the caller's builder
 * to the navigator unchanged.
 */
package app.done

import navigation.NavigatorScope
import app.navigation.BatteryScanRoute
import app.navigation.JunkScanRoute
import app.navigation.LargeScanRoute
import app.navigation.PhotoScanRoute
import navigation.Navigator
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import app.theme.doneBtnBgColor0
import app.theme.doneBtnBgColor1
import app.theme.doneBtnBgColor2
import app.theme.doneBtnBgColor3
import app.theme.doneBtnBgColor4
import app.theme.doneBtnBgColor5
import app.theme.doneBtnTextColor0
import app.theme.doneBtnTextColor1
import app.theme.doneBtnTextColor2
import app.theme.doneBtnTextColor3
import app.theme.doneBtnTextColor4
import app.theme.doneBtnTextColor5
import com.example.clean2025.bean.DoneItemBean

/**
 * Built on first read of items and cached; the default lazy mode is synchronized, so concurrent
 * first reads share one list. Each type number equals the item's index, and jumpToTask routes on that
 * number.
 */
private val itemsLazy = lazy {
    // The type numbers run from 0 to 5 in order with no gaps or repeats. Entry i uses
    // doneBtnBgColor i and doneBtnTextColor i, so adding a card means adding a matching pair of
    // theme colors and the next type number.
    listOf(
        DoneItemBean(
            0,
            ScreenStrings.IC_j,
            StringIds.STR_Junk_Clean,
            StringIds.STR_Optimized,
            StringIds.STR_Clean_Now,
            btnBgColor = doneBtnBgColor0,
            btnTextColor = doneBtnTextColor0
        ),
        DoneItemBean(
            1,
            ScreenStrings.IC_n,
            StringIds.STR_Notification_Manager,
            StringIds.STR_Optimizing,
            StringIds.STR_Notification_Action,
            btnBgColor = doneBtnBgColor1,
            btnTextColor = doneBtnTextColor1
        ),
        DoneItemBean(
            2,
            ScreenStrings.IC_bt,
            StringIds.STR_Battery_Manager,
            StringIds.STR_Battery_Status,
            StringIds.STR_Battery_Boost,
            btnBgColor = doneBtnBgColor2,
            btnTextColor = doneBtnTextColor2
        ),
        DoneItemBean(
            3,
            ScreenStrings.IC_mt,
            StringIds.STR_Memory_Optimization,
            StringIds.STR_Memory_Status,
            StringIds.STR_Clean_Now,
            btnBgColor = doneBtnBgColor3,
            btnTextColor = doneBtnTextColor3
        ),
        DoneItemBean(
            4,
            ScreenStrings.IC_am,
            StringIds.STR_App_manager,
            StringIds.STR_App_Status,
            StringIds.STR_Clean_Now,
            btnBgColor = doneBtnBgColor4,
            btnTextColor = doneBtnTextColor4
        ),
        DoneItemBean(
            5,
            ScreenStrings.IC_file,
            StringIds.STR_Delete_Large_Files,
            StringIds.STR_Optimized,
            StringIds.STR_Delete_Now,
            btnBgColor = doneBtnBgColor5,
            btnTextColor = doneBtnTextColor5
        ),
    )
}

/**
 * Every read goes through the lazy holder, so the list is built at most once and each later read
 * returns that same instance.
 */
val items: List<DoneItemBean>
    get() = itemsLazy.value

/**
 * Worked example: the type 4 entry falls to the else branch and navigates to
 * PhotoScanRoute.buildRoute(4), and type 5 builds with 5. Any type outside 0..5 would also take
 * the generic route. No field of bean other than type is read.
 */
fun jumpToTask(navigator: Navigator, bean: DoneItemBean, builder: NavigatorScope.() -> Unit) {
    // Types 0..2 have their own routes; every other type goes through the generic route.
    val navRoute = when (bean.type) {
        0 -> JunkScanRoute
        1 -> LargeScanRoute
        2 -> BatteryScanRoute
        else -> PhotoScanRoute.buildRoute(bean.type)
    }
    // The builder is forwarded as given, so any navigation options come only from the caller's
    // lambda.
    navigator.navigate(navRoute, builder = builder)
}
