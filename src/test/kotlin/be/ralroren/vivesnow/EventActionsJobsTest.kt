/*
 * Drives a signed-in member through event tasks against the stub backend, using the AppTest
 * helpers to tap, type and wait on the Compose tree. Each UI test begins with start, which keeps
 * the scenario in app so that back and answerScan can reach the activity. The timetable is reached
 * through the Uurrooster tab, and events are opened with openEvent. Setup and checks that another
 * device would make go through api. Each custom event gets its own evening slot and a stamped
 * title, so it does not clash with events already in the shared stub. The last two tests build
 * their view models directly, without launching the app.
 */
package be.ralroren.vivesnow

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText as withText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventViewModel
import be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner.QrScannerViewModel
import com.google.zxing.client.android.Intents
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Issue 10, jobs 5-11: what a member does with an event (absence, mail, scan, attendees) and custom events. */
class EventActionsJobsTest : AppTest() {
    /**
     * Set by start and set again in job9 after the first scenario closes; back and answerScan fail
     * if start has not run.
     */
    private lateinit var app: ActivityScenario<MainActivity>
    /**
     * The last six digits of the clock in milliseconds, added to titles and reasons so this run's
     * items are unlikely to match ones already in the stub. For example, a reading ending in
     * 123456 gives "123456".
     */
    private val stamp = System.currentTimeMillis().toString().takeLast(6)

    /**
     * Formats a string resource with optional arguments, for example toon_alle_x with 2 for the
     * attendee button.
     */
    private fun s(id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * Unlike launchSignedIn, keeps the scenario in app, which the helpers that touch the activity
     * need.
     */
    private fun start(kulNumber: String) {
        app = launch()
        signIn(kulNumber)
        waitFor("the dashboard") { hasText(s(R.string.dashboard)) }
    }

    private fun back() {
        // Goes through the activity's back dispatcher, the same path as the system Back button,
        // then idles so the previous screen can compose.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        idle()
    }

    /** Taps the button or text, scrolled into view first where it sits in a scrolling column. */
    private fun tap(text: String) {
        waitForText(text)
        val node = compose.onAllNodesWithText(text)[0]
        // performScrollTo throws when the node has no scrolling parent, so a failure is ignored
        // and the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
        idle()
    }

    private fun type(placeholder: String, text: String) {
        // The field is matched by a set-text action together with its placeholder among its texts;
        // performTextInput then adds the text to whatever the field already holds.
        waitFor("the field '$placeholder'") {
            compose.onAllNodes(hasSetTextAction() and withText(placeholder)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onAllNodes(hasSetTextAction() and withText(placeholder))[0].performTextInput(text)
        idle()
    }

    /** The owner's icon buttons (edit, delete) beside the event's title on the detail screen. */
    private fun ownerButton(title: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(withText(title)) and !withText("", substring = true))[index]

    /**
     * Opens the event [title] from the timetable grid, on [day] where the title recurs. The grid
     * scrolls to the hour; the day must be one of the first days in view.
     */
    private fun openEvent(title: String, day: LocalDate? = null) {
        waitForText(title)
        val nodes = compose.onAllNodesWithText(title)
        // With no day the first occurrence is used; otherwise the occurrence that sits under that
        // day's column header is used.
        val index = if (day == null) 0 else {
            // The header is formatted as the grid labels it: dd/MM within the current year, with
            // /yyyy added for any other year.
            val header = compose.onAllNodesWithText(day.format(DateTimeFormatter.ofPattern(
                if (day.year == LocalDate.now().year) "dd/MM" else "dd/MM/yyyy")))[0].fetchSemanticsNode()
            nodes.fetchSemanticsNodes().indexOfFirst {
                // The event's horizontal centre, measured from the header's left edge, must fall
                // within the header's width. For example, a header at x=200 with width 100 and an
                // event at x=210 with width 60 give 240-200=40, which is inside 0..100. If no
                // occurrence matches, indexOfFirst returns -1 and the lookup below throws.
                it.positionInRoot.x + it.size.width / 2 - header.positionInRoot.x in 0f..header.size.width.toFloat()
            }
        }
        nodes[index].performScrollTo().performClick()
        waitForText(s(R.string.activiteit))
        // Exactly one node with the title means the grid, where a recurring title shows several
        // times, has left the tree.
        waitFor("the detail of $title") { compose.onAllNodesWithText(title).fetchSemanticsNodes().size == 1 }
    }

    /**
     * Sarah's custom event [title] the day after tomorrow, in the evening's half hour [slot] (0 is
     * 20:00), apart from the seeded events and those of the other tests; returns its id.
     */
    private fun customEvent(title: String, slot: Int): String {
        val day = LocalDate.now().plusDays(2)
        // Slot n starts at 20:00 plus 30·n minutes and lasts 30 minutes. For example, slot 3 runs
        // from 21:30 to 22:00, the same times job10 sends again.
        val start = day.atTime(20, 0).plusMinutes(30L * slot)
        // A LocalDateTime with zero seconds prints as yyyy-MM-ddTHH:mm, so ":00" is appended to
        // give full seconds.
        api("u0000001", "POST", "events", """{"title":"$title","start":"$start:00","end":"${start.plusMinutes(30)}:00",
            "location":{"description":"T.$slot"},"owners":["u0000001"],"allDay":false}""")
        // Reads the day's events as plain maps, so no model class is needed; only that day is
        // fetched.
        val events = Moshi.Builder().build().adapter<List<Map<String, Any?>>>(Types.newParameterizedType(List::class.java, Map::class.java))
            .fromJson(api("u0000001", "GET", "events?from=$day&to=$day"))!!
        // first throws when the title is missing from the list, and the id is read as a string.
        return events.first { it["title"] == title }["id"] as String
    }

    private fun register(eventId: String, kulNumber: String, firstName: String, lastName: String) {
        // The owner posts the registration on behalf of the given student.
        api("u0000001", "POST", "events/custom/$eventId/registrations",
            """{"kulNumber":"$kulNumber","firstName":"$firstName","lastName":"$lastName"}""")
    }

    /** Plays the camera app: answers the scanner the app launched with [text] as the scanned code. */
    private fun answerScan(text: String) {
        // peek leaves the pending launch in place, so the wait can repeat until the scanner has
        // been launched.
        waitFor("the scanner") { var started = false; app.onActivity { started = shadowOf(it).peekNextStartedActivityForResult() != null }; started }
        app.onActivity {
            val scan = shadowOf(it).nextStartedActivityForResult
            // Consumes the launch and returns RESULT_OK with the code under the zxing result key,
            // as a scanner app would.
            shadowOf(it).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, text))
        }
        idle()
    }

    /**
     * Opens the colleague picker, narrows it by two fields of study and by the surname filter,
     * selects the clickable node beside the first name, and returns to the form with Back.
     */
    private fun pickLotteByFieldOfStudyAndName() {
        compose.onNodeWithContentDescription(s(R.string.collegas_toevoegen)).performScrollTo().performClick()
        idle()
        click("Handelswetenschappen en bedrijfskunde")
        click("Industriële wetenschappen en technologie")
        type(s(R.string.filter_op_naam), "Claes")
        waitForText("Lotte")
        compose.onAllNodes(hasClickAction() and hasAnySibling(withText("Lotte")))[0].performClick()
        idle()
        back()
    }

    @Test
    fun job5_anAbsenceFromALessonShowsInMyAbsencesWithTheLessonsStartAndEnd() {
        // The stamp lets the reason pick out this absence among the stub's earlier ones.
        val reason = "Studiedag $stamp"
        val tomorrow = LocalDate.now().plusDays(1)
        start("u0000001")
        click("Uurrooster")
        openEvent("Besturingssystemen", tomorrow)
        tap(s(R.string.ik_ben_afwezig_voor_deze_les))
        type(s(R.string.reden_van_afwezigheid_optioneel), reason)
        tap(s(R.string.opslaan))
        tap(s(R.string.beheer_deze_afwezigheid))
        waitFor("the absences") { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls the absences list until the reason is composed, so that screenTexts includes it
        // and the texts before it.
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(withText(reason))
        val texts = screenTexts()
        val at = DateTimeFormatter.ofPattern("dd MMMM yyyy 'om' HH:mm", Locale("nl", "NL"))
        val i = texts.indexOf(reason)
        // In the list's text order, the lesson's start (08:30) stands four entries before the
        // reason and its end (10:30) two entries before, both written in Dutch as "dd MMMM yyyy om
        // HH:mm".
        assertEquals(tomorrow.atTime(8, 30).format(at), texts[i - 4])
        assertEquals(tomorrow.atTime(10, 30).format(at), texts[i - 2])
    }

    @Test
    fun job6_mailingTheAttendanceListIsConfirmed() {
        val title = "Mailles $stamp"
        customEvent(title, 0)
        val mailbox = "${baseLink}mailbox/u0000001"
        // Counts mails in the stub mailbox that mention the title, so the check holds even if
        // earlier mails exist; mailing must add exactly one.
        val before = Regex(Regex.escape(title)).findAll(fetch(mailbox)).count()
        start("u0000001")
        click("Uurrooster")
        openEvent(title)
        tap(s(R.string.aanwezigheden_per_mail_ontvangen))
        waitFor("the confirmation") { ShadowToast.getTextOfLatestToast() == s(R.string.mail_verstuurd) }
        assertEquals(before + 1, Regex(Regex.escape(title)).findAll(fetch(mailbox)).count())
    }

    @Test
    fun job7_scanningAStudentsIdentityQrRegistersThemAndOtherCodesAreRefused() {
        val title = "Scanles $stamp"
        customEvent(title, 1)
        // The student's whoami answer serves as the scanned identity code; camera permission is
        // granted before launch so that scanning opens the scanner.
        val identity = api("r0000001", "GET", "whoami")
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        start("u0000001")
        click("Uurrooster")
        openEvent(title)
        tap(s(R.string.aanwezigheid_scannen))
        answerScan(identity)
        waitForText(s(R.string.qr_scan_message_2))
        waitForText("Emma Peeters")
        tap(s(R.string.scan_aanwezigheden))
        // A plain-text code is refused; after Back the attendee button still counts 1, so only the
        // valid scan registered anyone.
        answerScan("r0000001 Emma Peeters")
        waitForText(s(R.string.qr_ongeldig))
        back()
        waitForText(s(R.string.toon_alle_x, 1))
    }

    @Test
    fun job8_theAttendeesListShowsWhoRegisteredNewestFirst() {
        val title = "Lijstles $stamp"
        val id = customEvent(title, 2)
        // One student registers before sign-in and one after it, so the later registration is the
        // newer one.
        register(id, "r0000002", "Lucas", "Janssens")
        start("u0000001")
        register(id, "r0000001", "Emma", "Peeters")
        click("Uurrooster")
        openEvent(title)
        tap(s(R.string.toon_alle_x, 2))
        waitForText("$title (2)")
        val texts = screenTexts()
        // The newer registration must appear, and appear before the older one; the message lists
        // the texts if it does not.
        assertTrue(texts.toString(), texts.indexOf("Emma Peeters") in 0 until texts.indexOf("Lucas Janssens"))
    }

    @Test
    fun job9_aCustomEventWithColleaguesShowsInTheTimetableAndTheColleaguesTimetables() {
        val title = "Teamdag $stamp"
        start("u0000001")
        click("Uurrooster")
        compose.onAllNodesWithContentDescription("Add custom event")[0].performClick()
        idle()
        waitForText(s(R.string.naam_activiteit))
        // onNode requires the form to have exactly one toggleable node.
        compose.onNode(isToggleable()).performClick()
        tap(s(R.string.aanmaken))
        // Creating with an empty title must show the title error before the form is filled in.
        waitForText(s(R.string.error_title_empty))
        type(s(R.string.naam_activiteit), title)
        type(s(R.string.locatie), "Aula C")
        pickLotteByFieldOfStudyAndName()
        waitForText("Claes")
        tap(s(R.string.aanmaken))
        // Excludes the title field, so a match can only be the timetable showing the created
        // event.
        waitFor("$title in the timetable") { compose.onAllNodes(withText(title) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        app.close()
        // A stored token lets the relaunch skip the login, so the timetable shown is u0000003's.
        storeSession("u0000003", "member")
        app = launch()
        click("Uurrooster")
        waitForText(title)
    }

    @Test
    fun job10_editingACustomEventSavesTheChangesAndKeepsTheEditorAnOwner() {
        val title = "Overleg $stamp"
        val id = customEvent(title, 3)
        start("u0000001")
        click("Uurrooster")
        openEvent(title)
        ownerButton(title, 0).performClick()
        idle()
        waitFor("the editor") { compose.onAllNodes(hasSetTextAction() and withText(title)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and withText(title)).performTextReplacement("$title bis")
        pickLotteByFieldOfStudyAndName()
        waitForText("Claes")
        tap(s(R.string.opslaan))
        waitForText("$title bis")
        waitForText("Lotte Claes")
        waitForText("Sarah De Smet")
        // The editor, u0000001, still sees the edit button after the save.
        ownerButton("$title bis", 0).assertExists()

        // Lotte leaves Sarah out meanwhile: Sarah's next save is refused, and the editor says so.
        ownerButton("$title bis", 0).performClick()
        idle()
        waitFor("the editor") { compose.onAllNodes(hasSetTextAction() and withText("$title bis")).fetchSemanticsNodes().isNotEmpty() }
        val start = LocalDate.now().plusDays(2).atTime(21, 30)
        // u0000003 replaces the owners with only itself while the editor is open, so the editor's
        // save is refused with the general error.
        api("u0000003", "PUT", "events/custom/$id", """{"title":"$title bis","start":"$start:00","end":"${start.plusMinutes(30)}:00",
            "location":{"description":"T.3"},"owners":["u0000003"],"allDay":false}""")
        tap(s(R.string.opslaan))
        waitForText(s(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
    }

    @Test
    fun job11_deletingACustomEventRemovesItUnlessItHasAttendees() {
        val gone = "Vervalt $stamp"
        val kept = "Bezet $stamp"
        customEvent(gone, 4)
        // Only the event with a registration is kept: its delete is denied with a message, while
        // the other disappears from the timetable.
        register(customEvent(kept, 5), "r0000001", "Emma", "Peeters")
        start("u0000001")
        click("Uurrooster")
        openEvent(kept)
        ownerButton(kept, 1).performClick()
        idle()
        tap(s(R.string.ja_verwijder))
        waitForText(s(R.string.activity_delete_confirm_denied_message))
        tap(s(R.string.oke))
        back()
        openEvent(gone)
        ownerButton(gone, 1).performClick()
        idle()
        tap(s(R.string.ja_verwijder))
        waitFor("the timetable without $gone") { hasText(kept) && !hasText(gone) }
    }

    @Test
    fun customEventFormRefusesBadTimesAndDatesWithTheirMessages() {
        val form = CreateEditCustomEventViewModel(context)
        // Midnight UTC in epoch milliseconds, which the setters take as a date.
        fun millis(day: LocalDate) = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()  // as the picker gives it
        // createCustomEvent with an empty callback runs the validation; the error is then read
        // from the UI state.
        fun message(): String { form.createCustomEvent {}; return form.uiState.value.errorMessage }
        val today = LocalDate.now()
        form.setTitle("Vergadering")
        form.setStartTime(LocalTime.of(10, 0))
        // The cases are checked in order: end before start on the same day, start equal to end,
        // then (all day) a start date of tomorrow, then a range that lies entirely in the past.
        form.setEndTime(LocalTime.of(9, 0))
        assertEquals(s(R.string.error_start_after_end_same_day), message())
        form.setEndTime(LocalTime.of(10, 0))
        assertEquals(s(R.string.error_start_is_end), message())
        form.setAllDay(true)
        form.setStartDate(millis(today.plusDays(1)))
        assertEquals(s(R.string.error_start_before_end), message())
        form.setStartDate(millis(today.minusDays(2)))
        form.setEndDate(millis(today.minusDays(1)))
        assertEquals(s(R.string.error_end_in_past), message())
    }

    @Test
    fun aScannedCodeMustBeJsonWithTheStudentsNumberAndNames() {
        // A JSON code without names and the literal null each get a fresh view model; each must
        // end in an error with no attendee.
        for (code in listOf("""{"kulNumber":"r0000001","role":"student"}""", "null")) {
            val scanner = QrScannerViewModel(context)
            scanner.setCode(code)
            scanner.postAttendence(EventType.CUSTOM, "u1")
            waitFor("the refusal of $code") { scanner.uiState.value.isError }
            assertEquals(null, scanner.uiState.value.attendee)
        }
    }
}
