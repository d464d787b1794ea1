/*
 * Singleton action that points a given WebView at the timetable authorization page.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import android.webkit.WebView

private object LoadAuthorizeUrl: (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        webView.loadUrl("https://campus-portal.example/mobile/timetable/authorize/")
    }
}
