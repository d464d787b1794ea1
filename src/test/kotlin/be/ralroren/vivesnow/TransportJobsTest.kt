package be.ralroren.vivesnow

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText as withText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import be.ralroren.vivesnow.util.PreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Public transport, opened from the dashboard's bus and train cards (u0000004; the stops and stations do not depend on the user). */
class TransportJobsTest : AppTest() {

    private fun openFromDashboard(card: Int) {
        waitFor("the dashboard's cards") { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(withText(context.getString(card)))
        click(context.getString(card))
    }

    private fun back() {
        compose.onNodeWithContentDescription("Back").performClick()
        idle()
    }

    /** Opens the dropdown or button showing [current] and picks [option]. */
    private fun choose(current: String, option: String) {
        click(current)
        waitForText(option)
        compose.onAllNodesWithText(option)[0].performClick()
        idle()
    }

    /** Searches [query] in the dialog of the station button showing [current] and picks [station]. */
    private fun chooseStation(current: String, query: String, station: String) {
        click(current)
        waitFor("the station search") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(query)
        idle()
        compose.onAllNodesWithText(station)[0].performClick()
        idle()
    }

    @Test
    fun busStopsOfTheChosenCampusAreShownAndRemembered() {
        launchSignedIn("u0000004")
        openFromDashboard(R.string.bus)
        waitForText("Xaverianenstraat, 8200 Brugge")
        choose("Campus Brugge", "Campus Kortrijk")
        waitForText("Doorniksesteenweg, 8500 Kortrijk")
        choose("Kortrijk Campus", "Kortrijk Station")
        waitForText("Stationsplein, 8500 Kortrijk")
        waitFor("the stop's page") { webView()?.let { shadowOf(it).lastLoadedUrl }?.endsWith("bus/202") == true }

        back()
        openFromDashboard(R.string.bus)
        waitForText("Stationsplein, 8500 Kortrijk")
        assertTrue(hasText("Campus Kortrijk") && hasText("Kortrijk Station"))
    }

    @Test
    fun trainConnectionsFromTheCampusStationExpandReverseAndAreRemembered() {
        launchSignedIn("u0000004")
        PreferencesManager().writeIntToPreferences(context, "OV-selectedStation", 99)  // a station the list no longer has
        openFromDashboard(R.string.train)
        waitForText(context.getString(R.string.selecteer_een_station))
        chooseStation(context.getString(R.string.kies_een_station), "Brussel", "Brussel-Zuid")
        // Brugge to Brussel-Zuid: direct trains of an hour, from platform 3, one in four three minutes late.
        waitForText("→ Brussel-Zuid")
        assertTrue(hasText("Spoor 3") && hasText("1 u 0 min"))
        assertTrue(screenTexts().any { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) })
        assertTrue(compose.onAllNodesWithContentDescription("TRAIN").fetchSemanticsNodes().isNotEmpty())
        // A leg expands to its stops. The 470 px high test screen leaves the list a few pixels under
        // the search header, so the leg is clicked through its semantics rather than by a touch.
        compose.onAllNodes(withText("→ Brussel-Zuid", substring = true) and hasClickAction())[0]
            .performSemanticsAction(SemanticsActions.OnClick)
        waitForText(context.getString(R.string.tussenstops))
        assertTrue(hasText("Gent-Sint-Pieters"))
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(withText("+3", substring = true))

        // Reversed, from the station to the campus station.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("an unlabelled button") { node ->
            listOf(SemanticsProperties.Text, SemanticsProperties.EditableText, SemanticsProperties.ContentDescription).none { it in node.config }
        })[0].performClick()
        waitForText("→ Oostende")
        // Waregem to Brugge needs a change, to a local S train.
        chooseStation("Brussel-Zuid", "Ware", "Waregem")
        waitForText(context.getString(R.string.overstap, 1))
        assertTrue(compose.onAllNodesWithContentDescription("STRAIN").fetchSemanticsNodes().isNotEmpty())

        back()
        openFromDashboard(R.string.train)
        waitForText(context.getString(R.string.overstap, 1))
        assertTrue(hasText("Waregem"))
    }
}
