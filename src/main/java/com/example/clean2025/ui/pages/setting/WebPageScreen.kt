/*
 * Shows a page with a titled header whose start action goes back, above a full-width WebView.
 * AndroidView builds the WebView once through its factory, and the update block loads the given
 * url into it.
 */
package com.example.clean2025.ui.pages.setting

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.animation.showLabelWithAction
import navigation.Navigator

@Composable
fun WebPageScreen(navigator: Navigator, title: String, url: String) {
    Column(modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        showLabelWithAction(
            text = title,
            startAction = { navigator.navigateBack() }
        )
        // update runs after the factory creates the view and can run again on recomposition, and
        // each run calls loadUrl once more on the same WebView.
        AndroidView(
            factory = { context -> createWebView(context) },
            modifier = Modifier.fillMaxWidth(),
            update = { webView ->loadUrl(url, webView)}
        )
    }


}
/**
 * Creates a WebView with its default settings.
 */
fun createWebView(context: Context) = WebView(context)
fun loadUrl(url: String, webView: WebView) {
    webView.loadUrl(url)
}
