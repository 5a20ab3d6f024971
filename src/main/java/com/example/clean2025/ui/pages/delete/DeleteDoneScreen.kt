/*
 * Shows the page reached after a deletion finishes: the cleaned size, plus a list of the remaining
 * task entries whose type differs from the one just cleaned. DoneContent builds that list once and
 * passes it to the label action, to the back handler and to the list rows. Every way out of the
 * page navigates with popUpTo(DeleteDoneDestination) inclusive, so this page is removed from the
 * back stack and the user cannot return to it.
 */
package com.example.clean2025.ui.pages.delete

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.animation.showLabelWithAction
import app.done.items
import app.done.jumpToTask
import app.navigation.DeleteDoneDestination
import app.navigation.RetainRoute
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import com.example.clean2025.bean.DoneItemBean
import com.example.clean2025.ui.widget.scan.DoneItemComposable
import navigation.Navigator
import navigation.NavigatorScope

@Composable
fun DoneContent(navigator: Navigator, type: Int, cleanedSize: String) {
    // 其余类型的条目副本
    val itemBeans = remember {
        items
            .filter { it.type != type }
            .map { it.copy() }
            .toCollection(ArrayList())
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tapping the label opens the route of a randomly chosen remaining entry, not the first
        // one.
        showLabelWithAction(stringResource(StringIds.nextTaskLabel)) {
            navigator.navigateToRandomTaskAgain(itemBeans)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                contentDescription = null,
                painter = painterResource(id = ScreenStrings.cleanedIcon),
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(StringIds.cleanedSizeFormat, cleanedSize),
                color = Color.Black,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // weight(1f) lets the list take whatever height is left below the label and the size row
        // inside the full-size Column.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            content = { buildDoneList(itemBeans, navigator, this) },
        )
    }
    // Back is intercepted so it also goes to a random remaining entry instead of simply popping
    // this page.
    BackHandler {
        navigator.navigateToRandomTask(itemBeans)
    }
}

// 返回键：跳转到随机一个剩余条目的路由
private fun Navigator.navigateToRandomTask(itemBeans: ArrayList<DoneItemBean>) {
    // random() throws NoSuchElementException on an empty list, so this path relies on at least one
    // entry of another type existing.
    navigate(direction = RetainRoute.buildRoute(itemBeans.random())) {
        navigateToRouteAndPopUp()
    }
}

/**
 * 弹出到 DeleteDoneDestination（包含该页面）
 */
private fun NavigatorScope.navigateToRouteAndPopUp() {
    // With inclusive = true, DeleteDoneDestination itself is popped, along with everything above
    // it.
    popUpTo(DeleteDoneDestination) {
        inclusive = true
    }
}

// 点击按钮：跳转到随机一个剩余条目的路由
private fun Navigator.navigateToRandomTaskAgain(itemBeans: ArrayList<DoneItemBean>) {
    // Same behaviour as the back path: picks a random entry, and throws if itemBeans is empty.
    navigate(direction = RetainRoute.buildRoute(itemBeans.random())) {
        navigateToRetainAndPopUp()
    }
}

/**
 * 弹出到 DeleteDoneDestination（包含该页面）
 */
private fun NavigatorScope.navigateToRetainAndPopUp() {
    popUpTo(DeleteDoneDestination) {
        inclusive = true
    }
}

/**
 * Creates one DoneListItemContent per call and registers itemBeans.size rows, each rendered by
 * index.
 */
private fun buildDoneList(
    itemBeans: ArrayList<DoneItemBean>,
    navigator: Navigator,
    scope: LazyListScope
) {
    val adapter = DoneListItemContent(itemBeans, navigator)
    scope.items(itemBeans.size) { index -> adapter.renderItem(this, index) }
}

/**
 * Holds the shared list and navigator so that each row only needs its index to render itself and
 * to navigate.
 */
private class DoneListItemContent(
    private val itemBeans: ArrayList<DoneItemBean>,
    private val navigator: Navigator
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The whole row is clickable and opens the task for the entry at this index.
        DoneItemComposable(
            itemBeans[index],
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { navigateToItem(navigator, itemBeans, index) }),
        )
    }

    companion object {
        private fun navigateToItem(
            navigator: Navigator,
            itemBeans: ArrayList<DoneItemBean>,
            index: Int
        ) {
            // The entry is read by index at click time, from the same list the row rendered.
            jumpToTask(navigator, itemBeans[index]) {
                navigateToTaskRoute()
            }
        }

        /**
         * Pops DeleteDoneDestination inclusive, as the other two exits do.
         */
        private fun NavigatorScope.navigateToTaskRoute() =
            popUpTo(DeleteDoneDestination) {
                inclusive = true
            }
    }
}
