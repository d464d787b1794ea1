/*
 * Robolectric tests drive MainActivity's timetable through Compose semantics and touch gestures.
 * Before each launch they seed events, registrations and consent decisions at the backend, through
 * AppTest's api helper and a local OkHttp client. openTimetable waits for today's day header, and
 * most checks then compare on-screen positions: header renders a date as the timetable labels a
 * day, inToday finds a card centred in today's column, and dayWidth and hourHeight measure column
 * and hour size from the bounds of headers and hour labels. The consent tests replay the
 * permission dialog's browser by hand in playConsentPage: fetch the page its WebView was given,
 * post its form, and pass the redirect back to the WebView client.
 */
package be.ralroren.vivesnow

import android.view.View
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import be.ralroren.vivesnow.util.PreferencesManager
import be.ralroren.vivesnow.util.dateformatter.DateTimeConverter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs

/** Issue 10, jobs 1-4: the timetable, its consent, its filter and the event detail, run from MainActivity. */
class ScheduleJobsTest : AppTest() {
    /**
     * Redirects are not followed, so a consent POST returns the redirect itself, whose Location
     * header postConsentForm reads with !!; the final page after a followed redirect would lack
     * that header.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    private val today = LocalDate.now()

    @Test
    fun timetableShowsTheWeekPagesOnAndJumpsToTodayAndToAPickedDate() {
        // The event is seeded twice, yet the timetable must draw a single Teamoverleg card.
        addCustomEvent("u0000001", "Teamoverleg", "Lokaal A")
        addCustomEvent("u0000001", "Teamoverleg", "Lokaal A")
        launchSignedIn("u0000001")
        openTimetable()
        assertTrue(inToday("Mobile development") != null)
        waitForText("Jobbeurs techniek")
        compose.onNodeWithText("Openlesdag").assertIsDisplayed()
        assertEquals(1, compose.onAllNodesWithText("Teamoverleg").fetchSemanticsNodes().size)

        // Taken as the last day of the first load: with today 2026-03-10, minus 14 days is
        // 2026-02-24 and plus two months is 2026-04-24, so the loop swipes until the header of
        // 2026-04-25, which only a later page supplies, exists.
        val loadedTo = today.minusDays(14).plusMonths(2)
        for (i in 1..40) {
            if (hasText(header(loadedTo.plusDays(1)))) break
            // A fast drag from 90% to 10% of the width moves towards later days; after 40 tries
            // the waitForText below decides.
            compose.onRoot().performTouchInput { swipe(Offset(width * 0.9f, height * 0.5f), Offset(width * 0.1f, height * 0.5f), 100) }
            idle(300)
        }
        waitForText(header(loadedTo.plusDays(1)))
        click(context.getString(R.string.vandaag))
        // Displayed, not merely present, because a header scrolled away stays in the semantics
        // tree.
        waitFor("today in view") { compose.onNodeWithText(header(today)).isDisplayed() }

        // Three taps on the picker's next-month arrow precede the click on the day's US-English
        // label, e.g. "June 15, 2026" for 2026-06-15.
        val picked = today.plusMonths(3).withDayOfMonth(15)
        compose.onNodeWithContentDescription("Kalender Icon").performClick()
        repeat(3) { compose.onNodeWithContentDescription("Change to next month").performClick(); idle() }
        click(picked.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)))
        compose.onNodeWithText(context.getString(R.string.ok)).performClick()
        waitFor("the picked day in view") { hasText(header(picked)) && compose.onNodeWithText(header(picked)).isDisplayed() }
        // After a jump the loaded days run from picked minus 14 to picked plus 16: for 2026-06-15
        // the headers 2026-06-01 through 2026-07-01 exist, but neither 2026-07-02 nor today's, so
        // the jump replaces the earlier pages.
        assertTrue(hasText(header(picked.minusDays(14))) && hasText(header(picked.plusDays(16))))
        assertFalse(hasText(header(picked.plusDays(17))) || hasText(header(today)))
    }

    @Test
    fun columnWidthAndZoomAreRemembered() {
        val first = launch()
        signIn("r0000001")
        waitForText(context.getString(R.string.dashboard))
        openTimetable()
        // Defaults: a day narrower than 100 dp and an hour of about 70 dp, with 1 dp allowed for
        // rounding.
        assertTrue(dayWidth() < 100.dp && abs((hourHeight() - 70.dp).value) < 1f)
        // The pinch below moves each finger from 20 px to 60 px off centre along the diagonal,
        // tripling their distance from about 57 to 170 px, which must push a day past 150 dp and
        // an hour past 100 dp.
        compose.onNodeWithContentDescription("Toggle view").performClick()
        compose.onRoot().performTouchInput {
            pinch(center - Offset(20f, 20f), center - Offset(60f, 60f), center + Offset(20f, 20f), center + Offset(60f, 60f))
        }
        idle()
        val width = dayWidth()
        val hour = hourHeight()
        assertTrue(width > 150.dp && hour > 100.dp)
        // A finger lifted and put down elsewhere, without moving, zooms nothing.
        compose.onRoot().performTouchInput {
            down(0, center); down(1, center + Offset(20f, 20f)); moveBy(1, Offset(1f, 1f)); up(1)
            down(1, center + Offset(60f, 60f)); up(1); up(0)
        }
        idle()
        assertTrue(abs((hourHeight() - hour).value) < 1f)

        // The relaunch does not sign in, and the width must match exactly and the hour within 1
        // dp, so both come from what the first run kept.
        first.close()
        launch()
        openTimetable()
        assertEquals(width, dayWidth())
        assertTrue(abs((hourHeight() - hour).value) < 1f)
    }

    @Test
    fun consentOnThePermissionScreenLoadsTheTimetable() {
        // Denying first at the backend makes the timetable answer with the 403 message and the
        // consent button that openPermissionScreen waits for and taps.
        setConsent("r0000003", "deny")
        openPermissionScreen("r0000003")
        playConsentPage("r0000003", "allow")
        waitFor("the timetable") { hasText(header(today)) }
        assertTrue(inToday("Mobile development") != null)
    }

    @Test
    fun refusedConsentKeepsThePermissionScreen() {
        setConsent("r0000003", "deny")
        openPermissionScreen("r0000003")
        playConsentPage("r0000003", "deny")
        // dialogWebView looks in every window, so null means the dialog has closed.
        waitFor("the dialog to close") { dialogWebView() == null }
        waitForText(context.getString(R.string.errormessage_403))
        assertFalse(hasText(header(today)))
    }

    @Test
    fun filterChoicesAreSavedAndChangeTheTimetable() {
        launchSignedIn("r0000001")
        openTimetable()
        waitForText("Infosessie Erasmus")
        compose.onNodeWithContentDescription("Filter events").performClick()
        waitForText("Campus Kortrijk")
        // The second toggle must start off; the waitFor condition then reads it through isOn until
        // the tap shows.
        compose.onAllNodes(isToggleable())[1].assertIsOff().performClick()
        waitFor("the choice saved") { compose.onAllNodes(isToggleable())[1].isOn() }
        compose.onNodeWithContentDescription("Back").performClick()
        // One seeded event goes while another stays, so the filter hides some events rather than
        // all of them.
        waitFor("the timetable without Brugge's events") { hasText(header(today)) && !hasText("Infosessie Erasmus") }
        assertTrue(hasText("Jobbeurs techniek"))

        compose.onNodeWithContentDescription("Filter events").performClick()
        waitForText("Campus Kortrijk")
        compose.onAllNodes(isToggleable())[1].assertIsOn()
    }

    @Test
    fun eventsOpenTheirDetailStackedOnesPageAndACancelledLessonShowsCancelled() {
        addCustomEvent("u0000001", "Werkoverleg", "Lokaal A")
        addCustomEvent("u0000001", "Werkoverleg", "Lokaal B")
        // The captured id is that of the first object in today's events JSON titled Werkoverleg
        // before a closing brace; only that event gets a registration.
        val first = Regex("\"id\":\"([^\"]+)\"[^}]*\"title\":\"Werkoverleg\"").find(api("u0000001", "GET", "events?from=$today&to=$today"))!!.groupValues[1]
        api("u0000001", "POST", "events/custom/$first/registrations", """{"kulNumber":"r0000001","firstName":"Emma","lastName":"Peeters"}""")
        launchSignedIn("u0000001")
        openTimetable()

        // Both events share 12:00 to 13:00, and the detail pages between them;
        // R.string.toon_alle_x with 1, then 0, ties each page to its own event.
        tapInTimetable(inToday("Werkoverleg")!!)
        waitForText("Lokaal A")
        compose.onNodeWithText(context.getString(R.string.toon_alle_x, 1)).assertIsDisplayed()
        compose.onRoot().performTouchInput { swipeLeft() }
        waitFor("the second event") { hasText("Lokaal B") && compose.onNodeWithText("Lokaal B").isDisplayed() }
        compose.onNodeWithText(context.getString(R.string.toon_alle_x, 0)).assertIsDisplayed()

        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("the timetable") { hasText(header(today)) }
        tapInTimetable(inToday("Webontwikkeling")!!)
        waitForText(context.getString(R.string.deze_les_werd_geannuleerd))
        assertFalse(hasText(context.getString(R.string.aanwezigheid_scannen)))
    }

    /** A day's header as the timetable writes it: the year only outside the current year. */
    private fun header(d: LocalDate) = if (d.year == today.year) DateTimeConverter.convertToShortDayMonthFormat(d.atStartOfDay())
        else DateTimeConverter.convertToShortDayMonthLongYearFormat(d.atStartOfDay())

    private fun openTimetable() {
        click(context.getString(R.string.uurrooster))
        waitFor("the timetable") { hasText(header(today)) }
    }

    private fun dayWidth(): Dp = compose.onNodeWithText(header(today)).getUnclippedBoundsInRoot().width

    /**
     * One hour's height is the gap between the tops of the "10" and "11" labels, searched in the
     * unmerged tree so that labels merged into a parent still match.
     */
    private fun hourHeight(): Dp = compose.onNodeWithText("11", useUnmergedTree = true).getUnclippedBoundsInRoot().top -
        compose.onNodeWithText("10", useUnmergedTree = true).getUnclippedBoundsInRoot().top

    /** The event card titled [title] in today's column, if there is one. */
    private fun inToday(title: String): SemanticsNodeInteraction? {
        waitForText(title)
        val column = compose.onNodeWithText(header(today)).getUnclippedBoundsInRoot()
        val cards = compose.onAllNodesWithText(title)
        // A card counts when its horizontal centre falls in the column: for a column 100..200, a
        // card 120..180 (centre 150) counts and one 210..260 (centre 235) does not. The first
        // match wins, and none gives null.
        return cards.fetchSemanticsNodes().indices.map { cards[it] }
            .firstOrNull { it.getUnclippedBoundsInRoot().let { card -> (card.left + card.right) / 2 in column.left..column.right } }
    }

    /** Drags the timetable up or down, as a user does, until [card] is in view, and taps it. */
    private fun tapInTimetable(card: SemanticsNodeInteraction) {
        val screen = compose.onRoot().getUnclippedBoundsInRoot().height
        for (i in 1..30) {
            val bounds = card.getUnclippedBoundsInRoot()
            // The card must end between 35% and 75% of the root's height, 280..600 for a root 800
            // tall. Above that band the finger drags down by 15% of the height, below it the
            // finger drags up; after 30 drags the card is tapped wherever it lies.
            val direction = if (bounds.top < screen * 0.35f) 1f else if (bounds.bottom > screen * 0.75f) -1f else break
            compose.onRoot().performTouchInput { swipe(Offset(width * 0.6f, height * 0.55f), Offset(width * 0.6f, height * (0.55f + 0.15f * direction)), 400) }
            idle()
        }
        card.performClick()
        idle()
    }

    /** A custom event owned by [kul], today from 12:00 to 13:00. */
    private fun addCustomEvent(kul: String, title: String, room: String) {
        api(kul, "POST", "events", """{"title":"$title","start":"${today}T12:00:00","end":"${today}T13:00:00",""" +
            """"location":{"description":"$room"},"owners":["$kul"],"allDay":false}""")
    }

    private fun postConsentForm(url: String, kul: String, decision: String): String =
        http.newCall(Request.Builder().url(url).post("kulNumber=$kul&decision=$decision".toRequestBody("application/x-www-form-urlencoded".toMediaType())).build())
            .execute().use { it.header("Location")!! }

    private fun setConsent(kul: String, decision: String) {
        postConsentForm("${baseLink}mobile/timetable/authorize", kul, decision)
    }

    private fun openPermissionScreen(kul: String) {
        storeSession(kul, "student")
        PreferencesManager().writeBoolToPreferences(context, context.getString(R.string.pref_isCampusSelected), true)
        launch()
        click(context.getString(R.string.uurrooster))
        waitForText(context.getString(R.string.errormessage_403))
        click(context.getString(R.string.toestemming_verlenen))
    }

    /**
     * Plays the browser in the permission dialog: opens the page its WebView was given, posts the
     * form as the button would, and hands the redirect to the dialog's WebView client as a page load.
     */
    private fun playConsentPage(kul: String, decision: String) {
        // Robolectric's WebView shadow records the URL it was given without loading it, so the
        // test fetches that page itself.
        waitFor("the consent page") { dialogWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = dialogWebView()!!
        val page = fetch(shadowOf(web).lastLoadedUrl)
        val location = postConsentForm(Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1], kul, decision)
        // The redirect reaches the app's WebViewClient as a redirect request, the way a real
        // WebView would pass it on.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest(location, redirect = true))
        idle()
    }

    /** The WebView of a dialog window (AppTest.webView() looks in the activity's window only). */
    private fun dialogWebView(): WebView? {
        // The hidden WindowManagerGlobal is reached by reflection; its mViews holds the root view
        // of each window the process added, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.firstNotNullOfOrNull { findWebView(it as View) }
    }

    /**
     * Returns a Boolean instead of throwing as assertIsOn does, so it can serve as a waitFor
     * condition.
     */
    private fun SemanticsNodeInteraction.isOn() =
        fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.ToggleableState] == androidx.compose.ui.state.ToggleableState.On
}
