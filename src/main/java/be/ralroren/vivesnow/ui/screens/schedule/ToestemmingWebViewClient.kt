/*
 * Steers the WebView used for timetable consent by inspecting each URL the page tries to open.
 * Outcome URLs for authorized or unauthorized consent close the dialog and navigate to the
 * Uurrooster destination, clearing the back stack through the start destination. Authenticator
 * links are handed to an external app, and any other URL stays in the WebView.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.NavController
import be.ralroren.vivesnow.Uurrooster

internal class ToestemmingWebViewClient(
    private val onCloseDialog: () -> Unit,
    private val nav: NavController
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        // Matching is by substring, so query strings or other hosts containing this path also
        // match; "unauthorized" does not contain "/timetable/authorized", so the branches cannot
        // overlap.
        return if (url.contains("/mobile/timetable/unauthorized")) {
            // The dialog is closed before navigating, in both outcome branches.
            onCloseDialog()
            nav.navigate(Uurrooster, NavigateUnauthorizedOptions(nav))
            true
        } else if (url.contains("/mobile/timetable/authorized")) {
            onCloseDialog()
            nav.navigate(Uurrooster, NavigateAuthorizedOptions(nav))
            true
        } else {
            // Check if the URL contains the authenticator links
            if (url.contains("https://icts.kuleuven.be/apps/authenticator/")) {
                try {
                    // Open in browser if it's an authenticator link
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view.context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    // If no activity can take the intent, the error is logged and the link loads
                    // in the WebView below.
                    Log.e("WebViewClient", "Error handling URL: $url", e)
                }
            }
            // Load other URLs in the WebView
            view.loadUrl(url)
            // Returning true marks the URL as handled here, since it was loaded explicitly above.
            true
        }
    }
}
