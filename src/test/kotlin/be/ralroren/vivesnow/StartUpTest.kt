/*
 * Launches the app through AppTest and checks which first screen the stored state leads to. No
 * token gives the login web page, a token without the campus flag gives the campus choice, and a
 * token with that flag gives the dashboard, found by the user's first name.
 */
package be.ralroren.vivesnow

import be.ralroren.vivesnow.util.PreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartUpTest : AppTest() {
    @Test
    fun withoutAStoredTokenTheAppOpensLogin() {
        launch()
        waitFor("the login page") { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        assertTrue(shadowOf(webView()!!).lastLoadedUrl.endsWith("mobile/login"))
    }

    @Test
    fun aTokenWithoutAChosenCampusOpensTheCampusChoice() {
        storeSession("r0000002", "student")
        launch()
        waitForText(context.getString(R.string.selecteer_jouw_campussen))
    }

    @Test
    fun aTokenAndAChosenCampusOpenTheDashboard() {
        storeSession("r0000001", "student")
        PreferencesManager().writeBoolToPreferences(context, context.getString(R.string.pref_isCampusSelected), true)
        launch()
        waitForText("Emma")
    }
}
