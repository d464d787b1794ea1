package be.ralroren.vivesnow

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText as withText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/**
 * The dashboard on a Dutch-speaking device (the backend answers in the device's language), as a
 * student (r0000001) and as a member (u0000004: a campus but no field of study, and a pending study
 * proposal; its own user, so that accepting the proposal touches no other test).
 */
@Config(qualifiers = "nl-rBE")
class DashboardJobsTest : AppTest() {

    private fun node(text: String): SemanticsNode =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().first()

    private fun list() = compose.onAllNodes(hasScrollAction())[0]

    /** Scrolls the dashboard list to the card showing [text]. */
    private fun scrollTo(text: String) {
        list().performScrollToNode(withText(text, substring = true))
        idle()
    }

    /** Taps the card showing [text] once the dashboard takes taps (not while it reloads). */
    private fun openCard(text: String) {
        scrollTo(text)
        val card = withText(text, substring = true) and hasClickAction() and isEnabled()
        waitFor("the card '$text' to take taps") { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(card)[0].performClick()
        idle()
    }

    private fun back() {
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("the dashboard") { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theDashboardShowsTodaysCardsGroupedAndPullToRefreshLoadsThemAgain() {
        launchSignedIn("u0000004")
        waitForText("Vandaag")
        // Greeting and weather side by side, bus, train and parking side by side.
        val greeting = node("Jonas!").boundsInRoot
        val weather = node("°C").boundsInRoot
        assertTrue(greeting.top < weather.bottom && weather.top < greeting.bottom && greeting.right <= weather.left)
        // The app bar's title stands apart from the VIVES NOW before it.
        val title = compose.onAllNodesWithText("Dashboard", useUnmergedTree = true).fetchSemanticsNodes().minBy { it.boundsInRoot.top }
        assertTrue(title.boundsInRoot.left - node(" NOW").boundsInRoot.right >= 4f)
        scrollTo("Parking")
        val tops = listOf("Bus", "Trein", "Parking").map { node(it).boundsInRoot.top }
        assertEquals(1, tops.distinct().size)

        val today = LocalDate.now()
        api("u0000004", "POST", "events", """{"title":"Dagje overleg","start":"${today}T00:00:00","end":"${today}T23:59:59",
            |"location":{"description":"A.001"},"owners":["u0000004"],"allDay":true}""".trimMargin())
        list().performScrollToIndex(0).performTouchInput { swipeDown() }
        waitFor("the new event after the pull") { runCatching { list().performScrollToNode(withText("Dagje overleg")) }.isSuccess }
    }

    @Test
    fun eachCardOpensItsScreen() {
        launchSignedIn("r0000001")
        waitForText("Vandaag")
        val screens = listOf(
            "Besturingssystemen" to context.getString(R.string.activiteit),
            context.getString(R.string.bus) to context.getString(R.string.select_a_campus),
            context.getString(R.string.train) to context.getString(R.string.treinen_van),
            context.getString(R.string.parking) to context.getString(R.string.qr_parking_xpo_kortrijk),
            "Vandaag in" to context.getString(R.string.aan_tafel),
        )
        for ((card, screen) in screens) {
            openCard(card)
            waitForText(screen)
            back()
        }
        // The app bar's photo opens the settings.
        val photo = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().minBy { it.boundsInRoot.top }
        compose.onNode(SemanticsMatcher("the app bar's photo") { it.id == photo.id }).performClick()
        waitForText(context.getString(R.string.algemene_info))
        back()
        // A web card opens its link in the browser.
        openCard("Ondersteuning")
        var intent: Intent? = null
        waitFor("the browser") { shadowOf(context as Application).nextStartedActivity?.also { intent = it } != null }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(baseLink + "help", intent!!.dataString)
    }

    @Test
    fun acceptingAStudyProposalReloadsTheDashboardOnReturn() {
        launchSignedIn("u0000004")
        waitForText("Vandaag")
        openCard("Profiel")
        waitForText(context.getString(R.string.algemene_info))
        back()
        openCard("Opleidingsvoorstellen")
        waitForText("Bachelor in de verpleegkunde")
        compose.onNodeWithContentDescription("Accept study proposal").performClick()
        waitFor("the proposal to be accepted") { !hasText("Bachelor in de verpleegkunde") }
        back()
        waitFor("the reloaded dashboard") { runCatching { list().performScrollToNode(withText("Opleidingsvoorstellen")) }.isFailure }
    }
}
