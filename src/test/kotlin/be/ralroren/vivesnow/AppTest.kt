package be.ralroren.vivesnow

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import be.ralroren.vivesnow.stubs.StubServer
import be.ralroren.vivesnow.ui.screens.login.MyJavaScriptInterface
import be.ralroren.vivesnow.util.PreferencesManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Runs the app as the host does: MainActivity launched on a device that is online, the stub in
 * stubs/ as backend and rail API, and the test playing the browser wherever a WebView shows a
 * page. The stub's state lives for the whole test JVM, so each test uses the users and data that
 * its job needs and does not count on what other tests leave behind.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val context: Context get() = ApplicationProvider.getApplicationContext()
    protected val baseLink: String = StubServer.start()
    private var scenario: ActivityScenario<MainActivity>? = null
    private val http = OkHttpClient()

    @Before
    fun goOnline() = setOnline(true)

    /** Lets the app's requests in flight (such as a connection check) land before the activity goes. */
    @After
    fun closeApp() {
        Thread.sleep(300)
        idle()
        scenario?.close()
    }

    fun setOnline(online: Boolean) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { scenario = it; idle() }

    /** Lets the main looper run, its clock move on and the network threads answer. */
    fun idle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(10)
        compose.waitForIdle()
    }

    fun waitFor(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows: ${screenTexts()}" }
            idle()
        }
    }

    /** The texts on the screen, in order. */
    fun screenTexts(): List<String> = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    fun hasText(text: String) =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String, timeoutMillis: Long = 20_000): SemanticsNodeInteraction {
        waitFor("text '$text'", timeoutMillis) { hasText(text) }
        return compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true)[0]
    }

    fun click(text: String) {
        waitForText(text)
        compose.onAllNodesWithText(text, substring = true)[0].performClick()
        idle()
    }

    fun pref(key: Int): String? = PreferencesManager().getStringFromPreferences(context, context.getString(key))

    fun fetch(url: String): String = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    /** A fresh token of [kulNumber] from the stub's sign-in. */
    fun token(kulNumber: String): String =
        Regex("\"id_token\":\"([^\"]+)\"").find(fetch("${baseLink}mobile/jwt?user=$kulNumber"))!!.groupValues[1]

    /** The backend as another device of the user would call it; fails unless it succeeds. */
    fun api(kulNumber: String, method: String, path: String, json: String? = null): String {
        val body = json?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("${baseLink}api/$path").header("Authorization", "Bearer ${token(kulNumber)}").method(method, body).build()
        return http.newCall(request).execute().use { check(it.isSuccessful) { "$method $path: ${it.code}" }; it.body!!.string() }
    }

    /** A main-frame GET of [url], as a WebView client is handed it. */
    fun webRequest(url: String, redirect: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Presses Back as the user would; true when that leaves the app. */
    fun backLeavesTheApp(app: ActivityScenario<MainActivity>): Boolean {
        var finishing = false
        app.onActivity { it.onBackPressedDispatcher.onBackPressed(); finishing = it.isFinishing }
        return finishing
    }

    fun webView(): WebView? {
        var found: WebView? = null
        scenario?.onActivity { found = findWebView(it.window.decorView) }
        return found
    }

    fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view.takeIf { it.isAttachedToWindow }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Signs in on the login screen as a user would in the browser: opens the page the WebView was
     * given, follows the link of the seeded user, and lets the WebView's client and the HtmlViewer
     * interface see the token page as the page's script would.
     */
    fun signIn(kulNumber: String) {
        waitFor("the login page") { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = webView()!!
        val loginPage = fetch(shadowOf(web).lastLoadedUrl)
        val jwtUrl = Regex("href=\"([^\"]*mobile/jwt\\?user=$kulNumber)\"").find(loginPage)!!.groupValues[1]
        val tokenPage = fetch(jwtUrl)
        shadowOf(web).webViewClient.onPageFinished(web, jwtUrl)
        (shadowOf(web).getJavascriptInterface("HtmlViewer") as MyJavaScriptInterface).showHTML("<html>$tokenPage</html>")
        idle()
    }

    /** Stores a session as a login of the user leaves it: a fresh token and the role. */
    fun storeSession(kulNumber: String, role: String) {
        PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_role), role)
        val token = token(kulNumber)
        PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_jwt), "Bearer $token")
        PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_jwt_without_bearer), token)
    }

    /** Launches the app and signs in as a returning user, waiting for the dashboard. */
    fun launchSignedIn(kulNumber: String) {
        launch()
        signIn(kulNumber)
        waitFor("the dashboard") { hasText(context.getString(R.string.dashboard)) }
    }
}
