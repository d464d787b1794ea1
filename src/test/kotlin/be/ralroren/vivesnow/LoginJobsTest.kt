package be.ralroren.vivesnow

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText as withText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import be.ralroren.vivesnow.ui.screens.login.MyJavaScriptInterface
import be.ralroren.vivesnow.util.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CancellationException

/** Login, onboarding, the shell, the session and the error screens (issue 8). */
class LoginJobsTest : AppTest() {
    private fun string(id: Int) = context.getString(id)

    private fun loginPage(): String? = webView()?.let { shadowOf(it).lastLoadedUrl }

    private fun tab(name: String) = compose.onNode(withText(name) and isSelectable())

    private fun hasBackButton() = compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun signingInStoresTheSessionAndTheProfileAndOpensTheDashboard() {
        val app = launch()
        waitFor("the login page") { loginPage() != null }
        assertEquals(baseLink + "mobile/login", loginPage())
        signIn("r0000001")
        waitForText(string(R.string.dashboard))

        val token = pref(R.string.pref_jwt_without_bearer)!!
        assertTrue(token.isNotBlank())
        assertEquals("Bearer $token", pref(R.string.pref_jwt))
        assertEquals("student", pref(R.string.pref_role))
        assertEquals("r0000001", pref(R.string.pref_kul_number))
        assertEquals("Emma", pref(R.string.pref_first_name))
        assertEquals("Peeters", pref(R.string.pref_last_name))
        assertTrue("Back from the dashboard leaves the app", backLeavesTheApp(app))
    }

    @Test
    fun aFirstLoginChoosesCampusAndFieldOfStudyAndThenStaysOnTheDashboard() {
        val app = launch()
        signIn("r0000002")
        waitForText(string(R.string.selecteer_jouw_campussen))
        // Saved by the login with the rest of the profile (the dashboard later stores its own).
        assertFalse(pref(R.string.pref_photo_url).isNullOrBlank())
        click("Campus Kortrijk")
        click(string(R.string.opslaan))
        waitForText(string(R.string.selecteer_je_studiegebieden))
        click("Gezondheidszorg")
        click(string(R.string.opslaan))
        waitForText("Lucas")
        assertTrue("Back from the dashboard leaves the app", backLeavesTheApp(app))

        app.close()
        launch()
        waitForText("Lucas")
        assertFalse(hasText(string(R.string.selecteer_jouw_campussen)))
    }

    @Test
    fun theBottomBarSwitchesTheTopLevelScreensAndTheTopBarFollowsEachScreen() {
        launchSignedIn("u0000001")
        tab(string(R.string.dashboard)).assertIsSelected()
        assertFalse(hasBackButton())

        tab(string(R.string.uurrooster)).performClick()
        waitForText(string(R.string.vandaag))
        tab(string(R.string.uurrooster)).assertIsSelected()
        tab(string(R.string.dashboard)).assertIsNotSelected()

        tab(string(R.string.menu)).performClick()
        waitForText(string(R.string.support))
        tab(string(R.string.menu)).assertIsSelected()
        assertFalse(hasBackButton())

        click(string(R.string.support))
        waitFor("the back button") { hasBackButton() }
        compose.onAllNodesWithContentDescription("Back")[0].performClick()
        waitFor("the menu") { !hasBackButton() }
        tab(string(R.string.menu)).assertIsSelected()
        assertFalse(hasBackButton())
    }

    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    @Test
    fun anExpiredSessionBringsLoginWithNothingBehindIt() {
        val prefs = PreferencesManager()
        prefs.writeStringToPreferences(context, string(R.string.pref_role), "student")
        prefs.writeStringToPreferences(context, string(R.string.pref_jwt), "Bearer expired-token")
        prefs.writeStringToPreferences(context, string(R.string.pref_jwt_without_bearer), "expired-token")
        prefs.writeBoolToPreferences(context, string(R.string.pref_isCampusSelected), true)
        val app = launch()
        waitFor("the login page") { loginPage() != null }
        // A stored token makes login sign the old session out first.
        assertEquals(baseLink + "signout?mobile=android", loginPage())
        assertTrue("Back from login leaves the app", backLeavesTheApp(app))
        app.close()

        // In mid-session, the backend no longer knows the token: the timetable's 401 brings login,
        // not the no-connection screen. The app's own recomposer, as on a device, but with the
        // dashboard's endless animations off, as the test rule's has them, so that it can idle.
        val noEndlessAnimations = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("off in tests")
        }
        WindowRecomposerPolicy.withFactory(WindowRecomposerFactory { it.createLifecycleAwareWindowRecomposer(noEndlessAnimations) }) {
            storeSession("u0000001", "member")
            launch()
            waitForText(string(R.string.dashboard))
            prefs.writeStringToPreferences(context, string(R.string.pref_jwt_without_bearer), "expired-token")
            tab(string(R.string.uurrooster)).performClick()
            waitFor("the login page") { loginPage() != null }
            Thread.sleep(300)
            idle(1000)
        }
        assertFalse(hasText(string(R.string.no_backend_connection)))
        assertTrue(webView() != null)
    }

    @Test
    fun loggingOutClearsTheDeviceAndLoginStaysAfterARestart() {
        val app = launch()
        signIn("r0000001")
        waitForText("Emma")
        // The dashboard stores its own copy of the profile after the login's (Emma has no photo, so
        // the login's avatar link goes): the logout below must not find it still on its way.
        waitFor("the dashboard's profile") { pref(R.string.pref_photo_url) == null }
        // The user's photo at the top right of the dashboard opens the settings; it has no text.
        waitFor("the photo") { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val clickables = compose.onAllNodes(hasClickAction())
        val top = clickables.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index
        clickables[top].performClick()
        waitForText(string(R.string.uitloggen))
        compose.onNode(withText(string(R.string.uitloggen)) and hasClickAction()).performScrollTo().performClick()
        idle()

        waitFor("the login page") { loginPage() != null }
        assertEquals(baseLink + "mobile/login", loginPage())
        assertNull(pref(R.string.pref_jwt))
        assertNull(pref(R.string.pref_kul_number))
        assertTrue("Back from login leaves the app", backLeavesTheApp(app))

        app.close()
        launch()
        waitFor("the login page") { loginPage() != null }
        assertEquals(baseLink + "mobile/login", loginPage())
    }

    @Test
    fun withoutNetworkTheNoInternetScreenRetriesUntilTheNetworkIsBack() {
        setOnline(false)
        launch()
        waitForText(string(R.string.no_internet))
        pressRetry()
        assertEquals(string(R.string.still_no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(hasText(string(R.string.no_internet)))

        setOnline(true)
        pressRetry()
        waitFor("the login page") { loginPage() != null }
        assertEquals(baseLink + "mobile/login", loginPage())
    }

    @Test
    fun aLoginPageThatCannotReachItsHostShowsAgainAfterTheRetry() {
        launch()
        waitFor("the login page") { loginPage() != null }
        val web = webView()!!
        // A font host that cannot be found leaves the login page as it is.
        val font = object : WebResourceRequest by webRequest("https://fonts.example.invalid/a.woff2") { override fun isForMainFrame() = false }
        shadowOf(web).webViewClient.onReceivedError(web, font, hostLookupError)
        idle()
        assertFalse(hasText(string(R.string.no_internet)))
        shadowOf(web).webViewClient.onReceivedError(web, webRequest(loginPage()!!), hostLookupError)
        waitForText(string(R.string.no_internet))

        pressRetry()
        waitFor("the login page again") { webView().let { it != null && it !== web && shadowOf(it).lastLoadedUrl != null } }
        assertEquals(baseLink + "mobile/login", loginPage())
    }

    @OptIn(InternalComposeUiApi::class)
    @Test
    fun aServerThatCannotBeReachedShowsTheNoConnectionScreenWithTheError() {
        storeSession("u0000003", "member")
        // The app's own recomposer, so that the campus screen's effect resumes after the server
        // check on the main thread as on a device (the test rule's would resume it on the I/O
        // thread, where navigating throws).
        WindowRecomposerPolicy.withFactory(WindowRecomposerFactory.LifecycleAware) {
            serverUnreachable {
                launch()
                waitForText(string(R.string.no_backend_connection))
            }
        }
        assertTrue(hasText("Error: "))
        assertFalse(hasText(string(R.string.no_internet)))
    }

    @Test
    fun theTokenIsTakenFromTheTokenPageAsTheBrowserShowsIt() {
        MyJavaScriptInterface(context).showHTML(
            "<html><head></head><body><pre style=\"word-wrap: break-word;\">{\"id_token\":\"eyJhbGciOi.J9x-_Q\"}</pre></body></html>"
        )
        assertEquals("Bearer eyJhbGciOi.J9x-_Q", pref(R.string.pref_jwt))
        assertEquals("eyJhbGciOi.J9x-_Q", pref(R.string.pref_jwt_without_bearer))
    }

    /**
     * The retry button lies below the fold of the small test screen, in a column that does not
     * scroll: pressed through its click action, as an accessibility service would.
     */
    private fun pressRetry() {
        compose.onNode(withText(string(R.string.try_again)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        idle()
    }

    private val hostLookupError = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
    }

    /** Runs [block] while the app's connections to the server fail, the device staying online. */
    private fun serverUnreachable(block: () -> Unit) {
        val before = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 1)))
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        try {
            block()
        } finally {
            ProxySelector.setDefault(before)
        }
    }
}
