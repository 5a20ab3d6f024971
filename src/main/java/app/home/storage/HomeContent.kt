/*
 * Renders the home screen and sends the user to the scan screens, most of which first need the
 * "android.permission.MANAGE_EXTERNAL_STORAGE" permission. Three of the tiles check that
 * permission when tapped: if it is granted they navigate at once, and if not they store a step
 * code in requestStep. A non-zero code opens an explanation dialog, and its confirm button checks
 * the permission again or requests it through XXPermissions. Once the permission is granted, the
 * dialog navigates to the route that matches the code and resets the code to 0. The settings icon
 * and the battery tile navigate without any check.
 */
package app.home.storage

import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.animation.showIconButton
import app.dialog.showDialog
import app.navigation.BatteryScanRoute
import app.navigation.JunkScanRoute
import app.navigation.LargeScanRoute
import app.navigation.PhotoScanRoute
import app.navigation.SettingsRoute
import navigation.Navigator
import com.example.clean2025.ui.widget.home.HomeUsedComposable
import com.example.clean2025.ui.widget.home.iconLabel
import com.example.clean2025.ui.widget.home.iconPlaceholder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

@Composable
fun HomeContent(navigator: Navigator) {
    // Read here in composable scope because the click and permission lambdas run outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current

    // 单指导弹窗状态：0 不显示；1..3 对应三个动作
    var requestStep by remember { mutableIntStateOf(0) }

    // Because requestStep is snapshot state, setting it to a non-zero value recomposes the screen
    // and shows the dialog, and setting it back to 0 removes the dialog.
    if (requestStep > 0) {
        showDialog(
                stringResource(StringIds.SCAN_PERMISSION_HOME_REASON_TITLE),
                stringResource(StringIds.SCAN_PERMISSION_HOME_REASON_MSG, stringResource(StringIds.IMPORTANT_INFO_GRANT)),
                false,
                cancel = {requestStep = 0},
                confirm = {
                    if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        // Step codes map to routes as follows: 1 goes to JunkScanRoute, 2 to
                        // LargeScanRoute, and 3 to PhotoScanRoute built with 5. Any other value
                        // navigates nowhere.
                        when (requestStep) {
                            1 -> navigator.navigate(JunkScanRoute)
                            2 -> navigator.navigate(LargeScanRoute)
                            3 -> navigator.navigate(PhotoScanRoute.buildRoute(5))
                        }
                        // This reset closes the dialog after navigating, so it does not reappear
                        // when the user comes back to this screen.
                        requestStep = 0
                    } else {
                        // requestStep is left unchanged while the system request runs, so the
                        // dialog stays visible until the callback resolves.
                        XXPermissions.with(context)
                                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                        // Only the all-granted case is handled here. On a partial
                                        // grant or a denial, requestStep keeps its code and the
                                        // dialog remains open for another try or a cancel.
                                        if (allGranted) {
                                            // The callback reads the state delegate when it fires,
                                            // so it sees the step code in effect at that moment,
                                            // with the same mapping as the granted branch above.
                                            when (requestStep) {
                                                1 -> navigator.navigate(JunkScanRoute)
                                                2 -> navigator.navigate(LargeScanRoute)
                                                3 -> navigator.navigate(PhotoScanRoute.buildRoute(5))
                                            }
                                            requestStep = 0
                                        }
                                    }
                                })
                    }
                }
        )
    }

    // The Box stacks two layers: the top column fills the whole box, and the bottom column is
    // drawn over it, aligned 56dp above the bottom edge.
    Box(modifier = Modifier.fillMaxSize()){
        Column(modifier = Modifier.matchParentSize()){
            showIconButton(
                action ={navigator.navigate(SettingsRoute)},
            )
            HomeUsedComposable()
        }

        // The action tiles sit in this bottom column, laid out below the settings icon and usage
        // widget.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 56.dp)
        ) {
            // 一行三个方形按钮
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(126.dp)
                            .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // Each tile has weight 1f, so the width left after the 20dp side padding and two
                // 16dp gaps is split evenly. For example, on a 400dp screen, (400 − 40 − 32) / 3 ≈
                // 109.3dp per tile.
                iconLabel(
                        icon = ScreenStrings.APP_STORAGE_ICON,
                        text = stringResource(StringIds.APP_STORAGE),
                        modifier = Modifier
                                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                                .fillMaxHeight()
                                .weight(1f)
                                .clickable{
                                    if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                        navigator.navigate(LargeScanRoute)
                                    } else {
                                        // Code 2 makes the dialog continue to LargeScanRoute once
                                        // access is granted.
                                        requestStep = 2
                                    }
                                }
                )
                iconLabel(
                        icon = ScreenStrings.CLEANING_PHOTO_ICON,
                        text = stringResource(StringIds.CLEANING_PHOTO),
                        modifier = Modifier
                                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                                .fillMaxHeight()
                                .weight(1f)
                                .clickable {
                                    if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                        navigator.navigate(JunkScanRoute)
                                    } else {
                                        // Code 1 makes the dialog continue to JunkScanRoute once
                                        // access is granted.
                                        requestStep = 1
                                    }
                                }
                )
                iconLabel(
                        icon = ScreenStrings.BACKGND_SETTING_ICON,
                        text = stringResource(StringIds.BACKGND_SETTING),
                        modifier = Modifier
                                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                                .fillMaxHeight()
                                .weight(1f)
                                .clickable {
                                    // This tile has no storage permission check and never sets
                                    // requestStep.
                                    navigator.navigate(BatteryScanRoute)
                                }
                )
            }

            // 全宽条目
            iconPlaceholder(
                    Modifier
                            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                            .fillMaxWidth()
                            .height(86.dp)
                            .padding(start = 20.dp, top = 14.dp, end = 20.dp)
                            .clickable {
                                // clickable comes after padding, so the 20dp side inset and 14dp
                                // top inset fall outside the tap area, while the border still
                                // outlines the full 86dp-high box.
                                if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                    navigator.navigate(PhotoScanRoute.buildRoute(5))
                                } else {
                                    // Code 3 makes the dialog continue to
                                    // PhotoScanRoute.buildRoute(5), the same route as the granted
                                    // branch.
                                    requestStep = 3
                                }
                            }
            )

        }
    }

}
