/*
 * Shows the login web page in a WebView and leaves through the three navigation callbacks. The
 * WebView's cache, history and cookies are cleared before the first load. When a page whose URL
 * contains the base link plus "mobile/jwt" finishes, the view hides itself, injects script that
 * hands the page's HTML to the object registered as HtmlViewer, and calls handleLogin. The view
 * model's uiState then drives navigation once loginFlowCompleted is true. Lack of connectivity,
 * seen before loading or as a main-frame DNS failure, sends the user to the no-internet screen,
 * and hasError stops the WebView from being shown again.
 */
package be.ralroren.vivesnow.ui.screens.login

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.Uri
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory

@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
@Composable
fun LoginScreen(
    viewModel: LoginViewModel = viewModel(factory = GenericViewModelFactory(LocalContext.current, LoginViewModel::class.java)),
    navigateToDashboard: () -> Unit,
    navigateToNoInternet: () -> Unit,
    navigateToCampusSelection: () -> Unit
) {
    val appBarState = LocalAppBarState.current
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on a constant, so it runs once when the screen enters composition and hides the app
    // bar.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(hidden = true)
    }
    // Keyed on both flags, so it reruns when either changes. Nothing happens until
    // loginFlowCompleted is true, and a null isFirstLogin at that point only logs, leaving the
    // user on this screen.
    LaunchedEffect(uiState.value.loginFlowCompleted, uiState.value.isFirstLogin) {
        if (uiState.value.loginFlowCompleted) {
            when (uiState.value.isFirstLogin) {
                true -> navigateToCampusSelection()
                false -> navigateToDashboard()
                null -> Log.e("LoginScreen", "loginFlowCompleted but isFirstLogin is null")
            }
        }
    }

    // Read on every composition, but only the value captured when the factory first builds the
    // WebView is loaded.
    val endpointUrl = viewModel.getEndpointUrl()

    // Not saved with the entry, so returning from the no-internet screen shows the page again.
    var hasError by remember { mutableStateOf(false) }

    // The connectivity check is repeated on each recomposition.
    if (viewModel.hasInternetConnection() && !hasError) {
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // removeAllCookies gets no callback, so it completes asynchronously; flush
                    // then writes the cookie store to persistent storage.
                    clearCache(true)
                    clearHistory()
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.removeAllCookies(null)
                    cookieManager.flush()

                    with(settings) {
                        // JavaScript must be on for the javascript: URL injected in onPageFinished
                        // to run; DOM storage stays off.
                        javaScriptEnabled = true
                        domStorageEnabled = false
                    }

                    // The name HtmlViewer must match the object called by the injected script.
                    addJavascriptInterface(MyJavaScriptInterface(context), "HtmlViewer")

                    webViewClient = object : WebViewClient() {

                        // Returning true stops the WebView from loading the URL. Returning false
                        // lets it load normally, which is also the fallback when starting the
                        // external activity throws, for example when no app can open the link.
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            Log.d("WebViewClient", "Loading URL: $url")

                            // Authenticator links are handed to an external app instead of the WebView
                            if (url.startsWith("https://icts.kuleuven.be/apps/authenticator/")) {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    view.context.startActivity(intent)
                                    return true
                                } catch (e: Exception) {
                                    Log.e("WebViewClient", "Error handling URL: $url", e)
                                }
                            }
                            return false
                        }

                        override fun onReceivedError(view: WebView, req: WebResourceRequest, err: WebResourceError) {
                            // Only a failed DNS lookup of the page itself counts as no internet;
                            // other errors are logged and the page stays.
                            if (err.errorCode == WebViewClient.ERROR_HOST_LOOKUP && req.isForMainFrame) {
                                hasError = true  // Update the state to indicate that there is an error
                                navigateToNoInternet()
                            } else {
                                Log.e("WebViewError", "Error code: ${err.errorCode}, description: ${err.description}")
                            }
                            super.onReceivedError(view, req, err)
                        }

                        override fun onPageFinished(view: WebView, url: String) {
                            // This is a substring match, so a URL that carries a query string
                            // after mobile/jwt still triggers it.
                            if (url.contains(be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK + "mobile/jwt")){
                                // Hiding the view keeps this page off screen while its HTML is
                                // read.
                                view.visibility = View.GONE
                                // A javascript: URL runs the script inside the current page. It
                                // wraps the document's markup in html tags and passes it to
                                // showHTML.
                                view.loadUrl(
                                    "javascript:HtmlViewer.showHTML('<html>'+" +
                                            "document.getElementsByTagName('html')[0].innerHTML+'</html>');"
                                )
                                // Called in the same callback that queues the script; nothing here
                                // waits for showHTML to run first.
                                viewModel.handleLogin()
                            }
                            super.onPageFinished(view, url)
                        }

                    }
                    // The base link and endpointUrl are joined with no separator, so any slash
                    // must already be in one of them.
                    loadUrl("${be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK}$endpointUrl")
                }
            }
        )
    } else if (!hasError) {
        // Skipped after an error, because onReceivedError has already navigated away. Navigates
        // once, from an effect, not on every composition.
        LaunchedEffect(Unit) { navigateToNoInternet() }
    }
}
