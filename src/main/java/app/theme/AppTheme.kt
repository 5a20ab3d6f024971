/*
 * Wraps app content in a dark Material color scheme with custom shapes. It turns off overscroll
 * effects and press feedback through composition locals. After composition it paints the system
 * bars with theme colors and sets their icons to the light appearance.
 */
package app.theme

import android.app.Activity
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

val colorScheme = darkColorScheme(
    background = surface,
    onBackground = onSurface,
)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppThemeContent(content: @Composable () -> Unit) {
    val view = LocalView.current
    if (!view.isInEditMode) {
        // configureSystemBars casts the view's context to Activity, so it runs only outside edit
        // mode. SideEffect reapplies it after every successful composition.
        SideEffect { configureSystemBars(view) }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes.shapes()
    ) {
        // Content below this point sees no overscroll effect, and components that read
        // LocalIndication get NoIndication instead of the default feedback.
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null,
            LocalIndication provides NoIndication,
            content = content
        )
    }
}

private fun configureSystemBars(view: View) {
    val window = (view.context as Activity).window
    window.statusBarColor = statusBar.toArgb()
    window.navigationBarColor = navigationBar.toArgb()
    WindowCompat.getInsetsController(window, view).apply {
        // Setting this to false requests light icons on both the status and navigation bars.
        isAppearanceLightStatusBars = false
        isAppearanceLightNavigationBars = false
    }
}
