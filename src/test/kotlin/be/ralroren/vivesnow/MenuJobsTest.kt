/*
 * Drives the menu features end to end from MainActivity, the way a new user would. Each test signs
 * in through the shared AppTest helpers, moves around with `tab` and `tile`, and then checks one
 * of these: visible text, the URL the WebView last loaded, the intents the app started, what the
 * backend stored, or a QR code read back from a drawing of the window. Every tap is followed by
 * `idle()`, and every lookup is preceded by a wait for its text, so each step works on a settled
 * Compose tree. Tests that change process-wide state, such as the default time zone, restore it in
 * a `finally` block.
 */
package be.ralroren.vivesnow

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.ContactsContract
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText as withText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import be.ralroren.vivesnow.network.VivesPlusApi
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import retrofit2.Retrofit
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The jobs of issue 12, each run from MainActivity against the stand-in as a new user would. */
class MenuJobsTest : AppTest() {
    private fun s(id: Int) = context.getString(id)

    /**
     * Returns the scenario so a test can close the app later or reach the activity. It only
     * returns once the dashboard label shows, so callers always start from a loaded dashboard.
     */
    private fun signedIn(kul: String): ActivityScenario<MainActivity> = launch().also {
        signIn(kul)
        waitFor("the dashboard") { hasText(s(R.string.dashboard)) }
    }

    /** Taps an item of the bottom bar. */
    private fun tab(name: String) {
        waitForText(name)
        // `onNode` fails unless exactly one node matches. Requiring a click action leaves out any
        // non-clickable node that shows the same label.
        compose.onNode(withText(name) and hasClickAction()).performClick()
        idle()
    }

    /** Taps a menu tile, scrolling to it first. */
    private fun tile(name: Int) {
        waitForText(s(name))
        // Tiles below the fold would have no visible bounds to click, so the node is scrolled into
        // view first.
        compose.onNode(withText(s(name)) and hasClickAction()).performScrollTo().performClick()
        idle()
    }

    private fun scrollClick(text: String) {
        compose.onNodeWithText(text).performScrollTo().performClick()
        idle()
    }

    /**
     * Removals can take several recompositions or a backend reply after a click, so the absence of
     * the text is polled rather than checked once.
     */
    private fun gone(text: String) = waitFor("'$text' to go") { !hasText(text) }

    /**
     * The shadow hands back the oldest launch it recorded and drops it, so each call consumes one
     * intent. Two reads in a row therefore see two successive launches.
     */
    private fun startedActivity(): Intent? = shadowOf(context as Application).nextStartedActivity

    @Test
    fun aMemberSeesAllTilesAndEachOpensItsPage() {
        signedIn("u0000001")
        tab(s(R.string.menu))
        // These four tiles include the two that the student test below expects to be hidden, so
        // their presence marks the member view.
        listOf(R.string.mijn_afwezigheden, R.string.zoek_collegas, R.string.identiteit, R.string.aan_tafel).forEach { waitForText(s(it)) }

        tile(R.string.openbaar_vervoer)
        waitForText(s(R.string.train))
        tab(s(R.string.menu))

        tile(R.string.support)
        waitFor("the support page") { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val support = shadowOf(webView()!!).lastLoadedUrl
        // The shadow WebView only records URLs. The check is on the URL's shape: a `help?t=` query
        // that ends with the `os` parameter.
        assertTrue(support, support.startsWith("${baseLink}help?t=") && support.endsWith("&os=Android"))
        // The page itself is fetched directly, because the shadow WebView does not render what it
        // loads.
        assertTrue(fetch(support).contains("Sarah De Smet"))
        tab(s(R.string.menu))

        tile(R.string.cocon)
        waitFor("the cocon page") { webView()?.let { shadowOf(it).lastLoadedUrl } == "https://www.ralroren.be/nl/studeren/cocon" }
        tab(s(R.string.menu))

        tile(R.string.vives_webshop)
        // External sites open through an ACTION_VIEW intent, not the in-app WebView. Each poll
        // consumes one recorded intent, so any unrelated earlier launch is skipped on the way.
        waitFor("the browser") { startedActivity()?.let { it.action == Intent.ACTION_VIEW && it.dataString == "https://vivesfanbase.be/" } == true }
        tile(R.string.toledo)
        // No tab tap comes first here: an external intent leaves the Compose screen on the menu,
        // so the next tile is already reachable.
        waitFor("the browser") { startedActivity()?.dataString == "https://toledo.kuleuven.be/portal/" }
    }

    @Test
    fun aStudentSeesNoMemberTiles() {
        signedIn("r0000001")
        tab(s(R.string.menu))
        waitForText(s(R.string.identiteit))
        waitForText(s(R.string.toledo))
        assertFalse(hasText(s(R.string.mijn_afwezigheden)))
        assertFalse(hasText(s(R.string.zoek_collegas)))
    }

    @Test
    fun restaurantsOfTheChosenCampusTheirDialogsAndMenuAndTheCampusIsRemembered() {
        // The scenario is kept so the app can be closed and relaunched, which proves that the
        // campus choice is persisted.
        val first = signedIn("u0000001")
        tab(s(R.string.menu))
        tile(R.string.aan_tafel)
        waitForText("Resto Brugge")
        click("Campus Brugge")
        click("Campus Kortrijk")
        waitForText("Resto Kortrijk")
        gone("Resto Brugge")

        click("Soep, dagschotel, veggie en broodjes")
        waitForText(s(R.string.info))
        click(s(R.string.oke))
        gone(s(R.string.info))
        // The opening-hours label is narrowed to its clickable node so that `onNode` finds a
        // single match.
        compose.onNode(withText(s(R.string.openingsuren)) and hasClickAction()).performClick()
        waitForText("Maandag tot vrijdag 11:30 - 14:00")
        click(s(R.string.oke))
        gone("Maandag tot vrijdag 11:30 - 14:00")

        click(s(R.string.ontdek_het_menu))
        waitFor("the menu page") { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        assertTrue(fetch(shadowOf(webView()!!).lastLoadedUrl).contains("Resto Kortrijk Menu"))

        first.close()
        // No sign-in happens after the relaunch, so the stored session alone has to bring back the
        // dashboard and the remembered campus.
        launch()
        tab(s(R.string.menu))
        tile(R.string.aan_tafel)
        waitForText("Resto Kortrijk")
        assertTrue(hasText("Campus Kortrijk"))
    }

    /** Requests that went through the app's backend client so far. */
    private fun apiRequests(): Int {
        // The backend client's private `retrofit` field is read by reflection. Renaming that field
        // breaks this helper.
        val field = VivesPlusApi::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        // OkHttp's `Cache.requestCount` counts every request issued through the client, whether
        // served from the cache or the network. The `!!` requires that client to have a cache
        // configured.
        return ((field.get(VivesPlusApi) as Retrofit).callFactory() as OkHttpClient).cache!!.requestCount()
    }

    @Test
    fun aMemberFindsAColleagueCallsMailsAndAddsTheContact() {
        // The permission is granted up front so that adding the contact writes directly instead of
        // asking.
        shadowOf(context as Application).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val scenario = signedIn("u0000001")
        tab(s(R.string.menu))
        tile(R.string.zoek_collegas)
        waitForText("Sarah De Smet")
        click("Handelswetenschappen en bedrijfskunde")
        click("Onderwijs")
        gone("Sarah De Smet")
        click("Onderwijs")
        // Once the filter has been toggled, the label matches more than one node, so `onLast`
        // picks the last one in the tree.
        compose.onAllNodesWithText("Handelswetenschappen en bedrijfskunde").onLast().performClick()
        waitForText("Sarah De Smet")
        // The search field is taken as the last text field on the screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("xyz")
        gone("Sarah De Smet")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextClearance()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("smet")
        gone("Lotte Claes")
        waitForText("Sarah De Smet")

        // Pending list loads are allowed to finish first, so the baseline count excludes them.
        idle(1000)
        val before = apiRequests()
        click("Sarah De Smet")
        waitForText("Lector informatica")
        idle(1000)
        // Exactly one extra request is allowed: opening a colleague fetches the detail only,
        // without reloading the list.
        assertEquals("requests for the detail", 1, apiRequests() - before)
        waitForText("sarah.desmet@staff.example")

        scrollClick("+32 50 12 34 56")
        val dial = startedActivity()!!
        // Comparing pairs checks the action and the URI in a single assertion that reports both
        // when it fails.
        assertEquals(Intent.ACTION_DIAL to "tel:+32 50 12 34 56", dial.action to dial.data.toString())
        scrollClick("sarah.desmet@staff.example")
        val mail = startedActivity()!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:sarah.desmet@staff.example", mail.action to mail.data.toString())

        scrollClick(s(R.string.contact_toevoegen))
        waitForText(s(R.string.confirm_add_contact).format("Sarah De Smet"))
        click(s(R.string.ok))
        var written = ""
        waitFor("the contact") {
            // The shadow content resolver records the operations applied for the contacts
            // authority. It is read on the activity's thread and polled until the confirmed add
            // has been written.
            scenario.onActivity { written = shadowOf(it.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).joinToString() }
            written.isNotEmpty()
        }
        assertTrue(written, written.contains("Sarah De Smet") && written.contains("+32 50 12 34 56"))
    }

    /** Picks day [day] of next month in the open date picker. */
    private fun pickNextMonthDay(day: Int) {
        compose.onNode(hasContentDescription("Change to next month")).performClick()
        idle()
        // `withDayOfMonth` throws for a day the month lacks. The callers pass 10 and 12, which
        // every month has.
        val date = LocalDate.now().plusMonths(1).withDayOfMonth(day)
        // The day cell is found by the date written in US English as full month name, day, comma,
        // year, matched as a substring of the cell's text.
        compose.onNode(withText(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US).format(date), substring = true) and hasClickAction()).performClick()
        idle()
        click(s(R.string.ok))
    }

    /** Taps the icon [description] on the card of the absence with [remark]. */
    private fun tapOnCardOf(remark: String, description: String) {
        // `performScrollToNode` throws while the lazy list has not yet loaded the remark, so
        // `runCatching` turns each attempt into a retry.
        waitFor("'$remark' in the list") { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(withText(remark)) }.isSuccess }
        idle()
        val top = compose.onNodeWithText(remark).fetchSemanticsNode().boundsInRoot.top
        val icons = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes()
        // The icons of a card lie above its remark, so the nearest icon above it belongs to that
        // card. For example, with the remark at top 500 and icons at 120, 420 and 720, the filter
        // keeps 120 and 420 and picks 420. With no icon above the remark, `maxBy` throws.
        val icon = icons.filter { it.boundsInRoot.top < top }.maxBy { it.boundsInRoot.top }
        // The chosen node's position in the full list gives the index to click, since the
        // semantics node itself cannot be clicked.
        compose.onAllNodesWithContentDescription(description)[icons.indexOf(icon)].performClick()
        idle()
    }

    /**
     * As Sarah, opens a new absence from next month's [startDay] to its [endDay] with a remark
     * that starts with [remark], submits it and returns the remark.
     */
    private fun submitNewAbsence(startDay: Int, endDay: Int, remark: String): String {
        signedIn("u0000001")
        tab(s(R.string.menu))
        tile(R.string.mijn_afwezigheden)
        click(s(R.string.nieuwe_afwezigheid_toevoegen))
        // Both date fields first show today in the default locale's `d MMM yyyy` form. Index 0 is
        // therefore the start field, and after the start changes it becomes the end field.
        val today = DateTimeFormatter.ofPattern("d MMM yyyy").format(LocalDate.now())
        waitForText(today)
        compose.onAllNodesWithText(today)[0].performClick()
        idle()
        pickNextMonthDay(startDay)
        compose.onAllNodesWithText(today)[0].performClick()
        idle()
        pickNextMonthDay(endDay)
        // Absences stay in the backend from earlier runs. The nanosecond suffix gives each remark
        // its own text, so list lookups and the regex below match only this one.
        val unique = "$remark ${System.nanoTime()}"
        compose.onNode(hasSetTextAction()).performTextInput(unique)
        compose.onNode(withText(s(R.string.afwezigheid_aanmaken)) and hasClickAction()).performClick()
        return unique
    }

    // The form does not scroll: a phone of common size shows its button.
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    fun aMemberCreatesEditsAndDeletesAnAbsence() {
        // On a device west of UTC the days picked are the days stored.
        val zone = TimeZone.getDefault()
        // The default zone is process-wide, so the `finally` restores it before the assertions and
        // before any other test.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val next = LocalDate.now().plusMonths(1)
        val remark = try {
            // The add button showing again means the form has closed back to the list.
            submitNewAbsence(10, 12, "Tandarts").also { waitForText(s(R.string.nieuwe_afwezigheid_toevoegen)) }
        } finally { TimeZone.setDefault(zone) }
        val stored = api("u0000001", "GET", "admin/absences")
        // The stored dates must be days 10 and 12 of next month with any time after `T`, in this
        // exact field order, followed by the remark. The remark is only letters, a space and
        // digits, so it needs no escaping inside the regex.
        assertTrue(stored, Regex("\"startDate\":\"${next.withDayOfMonth(10)}T[^\"]*\",\"endDate\":\"${next.withDayOfMonth(12)}T[^\"]*\",\"remark\":\"$remark\"").containsMatchIn(stored))

        tapOnCardOf(remark, "Afwezigheid aanpassen")
        // The edit form fills its field asynchronously, so the wait is for a text field holding
        // the remark before it is cleared.
        waitFor("the absence in the form") { compose.onAllNodes(hasSetTextAction() and withText(remark)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("$remark bijgewerkt")
        click(s(R.string.sla_wijzigingen_op))
        waitForText(s(R.string.nieuwe_afwezigheid_toevoegen))

        tapOnCardOf("$remark bijgewerkt", "Afwezigheid verwijderen")
        click(s(R.string.ja_verwijder))
        // The card disappears only after the delete has been confirmed and the list reloaded.
        gone(remark)
    }

    @Config(qualifiers = "w360dp-h740dp")
    @Test
    fun anEndBeforeTheStartIsRefusedAndNotSent() {
        // End day 12 before start day 10 reverses the range.
        val remark = submitNewAbsence(12, 10, "Omgekeerd")
        waitForText(s(R.string.error_start_before_end))
        idle(1000)
        // After a second of idling, the error and the typed remark are still shown, so the form
        // stayed open and did not go back.
        assertTrue(hasText(s(R.string.error_start_before_end)) && hasText(remark))
    }

    /** The text of the QR code on the screen. */
    private fun shownQrCode(scenario: ActivityScenario<MainActivity>): String {
        lateinit var image: Bitmap
        scenario.onActivity {
            val view = it.window.decorView
            // The decor view is drawn into an ARGB bitmap on the activity's thread. Real pixels
            // come only from native graphics mode.
            image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { b -> view.draw(Canvas(b)) }
        }
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        val source = RGBLuminanceSource(image.width, image.height, pixels)
        // ZXing converts the pixels to luminance and binarizes them. `decode` throws if it finds
        // no QR code.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Native graphics mode makes `View.draw` produce real pixels, which the QR reader needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    fun theIdentityQrShowsWhoTheUserIs() {
        val scenario = signedIn("r0000001")
        tab(s(R.string.menu))
        tile(R.string.identiteit)
        waitForText(s(R.string.wie_ben_ik))
        waitForText("r0000001")
        waitForText("Emma Peeters")
        val code = shownQrCode(scenario)
        // The identity code must be JSON that carries the signed-in user's number.
        assertTrue(code, code.startsWith("{") && code.contains("\"kulNumber\":\"r0000001\""))
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    fun theParkingCardOpensTheParkingQr() {
        val scenario = signedIn("u0000001")
        // The parking card sits on the dashboard itself. The first scrollable container is
        // scrolled until it brings that card into the tree.
        waitFor("the parking card") { runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(withText(s(R.string.parking))) }.isSuccess }
        click(s(R.string.parking))
        waitForText(s(R.string.xpo_kortrijk))
        // The validity date is expected in `LocalDate.toString` form, year-month-day.
        waitForText("${s(R.string.geldig_op)}: ${LocalDate.now()}")
        waitForText(s(R.string.eenmalig_gebruik))
        assertTrue(shownQrCode(scenario).startsWith("XPO-"))
    }
}
