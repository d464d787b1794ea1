/*
 * Shows a web page full-screen by hosting an Android WebView inside Compose, after setting the
 * shared app bar title. The WebView is created in a factory remembered per url, and its cache,
 * history and cookies are cleared before the page loads.
 */
package be.ralroren.vivesnow.ui.screens.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState

@Composable
fun WebviewScreen(url: String, title: String) {
    val appBarState = LocalAppBarState.current

    // The constant key runs this only once, when the screen enters composition, so a later title
    // change does not update the app bar.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(
            title = title,
        )
    }

    Column {
        AndroidView(
            factory = remember(url) {
                { context: Context ->
                    WebView(context).apply {
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of opening an external browser.
                        webViewClient = WebViewClient()
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Start every page load without cached data, history or cookies
                        clearCache(true)
                        clearHistory()
                        CookieManager.getInstance().apply {
                            // The null callback means the removal result is not checked, and flush
                            // writes the emptied cookie store to storage.
                            removeAllCookies(null)
                            flush()
                        }
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // Loading comes last so the first request already uses the cleared state
                        // and the enabled settings.
                        loadUrl(url)
                    }
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
