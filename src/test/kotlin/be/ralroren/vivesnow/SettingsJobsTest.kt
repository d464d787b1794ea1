/*
 * Robolectric tests walk through the settings screens from MainActivity. Each one signs in or
 * restores a stored session, opens settings by tapping the app-bar photo, and changes something by
 * taps, text input or answers to started activities. It then saves and reopens the screen to check
 * that the change was kept. scenario holds the running activity so that isChosen and answer can
 * reach it through onActivity; openSettings sets it, and tests that relaunch reassign it. Nodes
 * without telling text are found by geometry: the rightmost clickable node near the top, the
 * button level with a card's text, or a pixel of the drawn window for a chip's state. Backend data
 * is changed through AppTest's api helper before or between launches.
 */
package be.ralroren.vivesnow

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import be.ralroren.vivesnow.services.FirebaseService
import be.ralroren.vivesnow.util.PreferencesManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO

/**
 * The settings jobs of issue 13, each run from MainActivity against the stub as a user would:
 * Lotte (u0000003, member) and Emma (r0000001, student) edit their settings, Ruben (u0000005,
 * member) his general info, Tom (u0000002, member) deletes his account.
 */
class SettingsJobsTest : AppTest() {
    /**
     * Set by openSettings or by a test's own launch; isChosen and answer read it and throw
     * UninitializedPropertyAccessException if no launch has set it yet.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun string(id: Int) = context.getString(id)

    /** Signs in and opens the settings through the user's photo at the right of the dashboard's app bar. */
    private fun openSettings(kulNumber: String) {
        scenario = launch()
        signIn(kulNumber)
        waitFor("the dashboard") { hasText(string(R.string.dashboard)) }
        tapAppBarPhoto()
    }

    private fun tapAppBarPhoto() {
        // Of the clickable nodes whose top lies above 60 px, the one reaching furthest right is
        // taken: a back arrow ending at 48 px loses to a photo ending at 1080 px. maxBy throws
        // when no node qualifies, and the node is then matched by its semantics id so that exactly
        // that one is clicked.
        val photo = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 60f }.maxBy { it.boundsInRoot.right }
        compose.onNode(SemanticsMatcher("the app bar photo") { it.id == photo.id }).performClick()
        idle()
        waitForText(string(R.string.algemene_info))
    }

    /** Taps a settings item (or any text) that may lie below the fold. */
    private fun open(text: String) {
        waitForText(text)
        compose.onAllNodesWithText(text)[0].shown().performClick()
        idle()
    }

    /** Scrolls the node into view when it lies in a scrolling list. */
    private fun SemanticsNodeInteraction.shown() = apply {
        var parent = fetchSemanticsNode().parent
        // Climbs the semantics parents to the first one with a ScrollBy action; performScrollTo is
        // called only then, since it fails on a node with no scrollable ancestor.
        while (parent != null && !parent.config.contains(SemanticsActions.ScrollBy)) parent = parent.parent
        if (parent != null) performScrollTo()
    }

    /** Scrolls the list of studies to [name], which must be in it. */
    private fun scrollToStudy(name: String) {
        waitForText("Bachelor in de toegepaste informatica")
        // The list with a scroll-to-index action is scrolled until an item with the text exists,
        // which also reaches lazy items not yet composed.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(androidx.compose.ui.test.hasText(name))
        idle()
    }

    /** The button described [description] on the card that shows [name]. */
    private fun buttonBeside(name: String, description: String): SemanticsNodeInteraction {
        // row holds the bounds of the first node containing name; the chosen button is the first
        // whose vertical centre lies within them. For example, text at 400..460 px picks a button
        // centred at 430 over one at 530, and first throws when no button qualifies.
        val row = compose.onAllNodesWithText(name, substring = true)[0].fetchSemanticsNode().boundsInRoot
        val button = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes()
            .first { it.boundsInRoot.center.y in row.top..row.bottom }
        return compose.onNode(SemanticsMatcher("$description of $name") { it.id == button.id })
    }

    /** Goes back with the app bar's back button, to the screen that shows [then]. */
    private fun back(then: String) {
        compose.onNodeWithContentDescription("Back").performClick()
        idle()
        waitForText(then)
    }

    private fun save() = open(string(R.string.opslaan))

    /**
     * index counts editable nodes in tree order.
     */
    private fun fieldText(index: Int) =
        compose.onAllNodes(hasSetTextAction())[index].fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    /** Whether a choice chip is drawn as chosen (red) rather than as not chosen (light grey). */
    private fun isChosen(text: String): Boolean {
        val chip = compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        var colour = 0
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The decor view is drawn into a bitmap, which needs the NATIVE graphics mode that the
            // chip test sets. The pixel 2 px below the chip's top centre lies in its fill, away
            // from the label; window bounds are used because the bitmap covers the whole window.
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(screen))
            colour = screen.getPixel(chip.center.x.toInt(), chip.top.toInt() + 2)
        }
        // Red above 200 with green below 100 counts as chosen; a light grey has green well above
        // 100 and fails.
        return android.graphics.Color.red(colour) > 200 && android.graphics.Color.green(colour) < 100
    }

    private fun jpeg(width: Int, height: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // The left half is 0x3366CC and the right half 0xFFCC00; 40 by 20 gives a landscape image,
        // 30 by 60 a portrait one.
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, if (x < width / 2) 0x3366CC else 0xFFCC00)
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** Answers the activity the app started for a result, as the other app would, with the data [reply] gives. */
    private fun answer(action: String, reply: (Intent) -> Intent?) {
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(action, started.intent.action)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, reply(started.intent))
        }
        idle()
    }

    private fun restartDialogHasItsButtons(title: Int) {
        waitForText(string(title))
        // The dialog must name a restart and offer R.string.herstart; R.string.later closes it,
        // and the title's disappearance confirms that.
        assertTrue(hasText("Herstart de app") && hasText(string(R.string.herstart)))
        click(string(R.string.later))
        waitFor("the dialog to close") { !hasText(string(title)) }
    }

    @Test
    fun memberChangesTheProfilePhotoFromGalleryAndCameraAndRotatesIt() {
        // Granted up front so that the camera choice leads straight to the capture request
        // answered below.
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        openSettings("u0000003")
        waitForText("Claes")
        assertTrue(hasText("u0000003") && hasText(string(R.string.opleidingen)))
        assertFalse(hasText(string(R.string.jobstudent)) || hasText("Mijn registraties"))

        val picked = Uri.parse("content://media/external/images/media/7")
        // ShadowContentResolver hands a 40 by 20 JPEG to whatever opens this URI.
        shadowOf(context.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(jpeg(40, 20)) }
        compose.onNodeWithContentDescription("Select New Image").performClick()
        // The picker asks for a photo; only the dialog after the change speaks of a restart.
        waitForText("Kies een nieuwe profielfoto")
        assertFalse(hasText("Herstart de app"))
        click(string(R.string.galerij))
        answer(Intent.ACTION_GET_CONTENT) { Intent().setData(picked) }
        restartDialogHasItsButtons(R.string.profielfoto_wijzigen)
        compose.onNodeWithContentDescription("Profile Picture").assertExists()

        compose.onNodeWithContentDescription("Rotate Image").performClick()
        idle()
        restartDialogHasItsButtons(R.string.rotatie_van_profielfoto)

        compose.onNodeWithContentDescription("Select New Image").performClick()
        click("Camera")
        answer(MediaStore.ACTION_IMAGE_CAPTURE) { photo ->
            val output = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            shadowOf(context.contentResolver).registerInputStreamSupplier(output) { ByteArrayInputStream(jpeg(30, 60)) }
            null
        }
        restartDialogHasItsButtons(R.string.profielfoto_wijzigen)

        // A picked photo that cannot be read: the settings say something went wrong.
        val unreadable = Uri.parse("content://media/external/images/media/8")
        shadowOf(context.contentResolver).registerInputStreamSupplier(unreadable) {
            // Every read throws, so loading this image fails.
            object : InputStream() { override fun read(): Int = throw IOException("unreadable") }
        }
        compose.onNodeWithContentDescription("Select New Image").performClick()
        click(string(R.string.galerij))
        answer(Intent.ACTION_GET_CONTENT) { Intent().setData(unreadable) }
        waitForText(string(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
    }

    @Test
    fun memberEditsGeneralInfo() {
        openSettings("u0000005")
        open(string(R.string.algemene_info))
        waitForText(string(R.string.voornaam))
        // An emptied first field must be refused on save with R.string.error_firstname_not_empty.
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        save()
        waitForText(string(R.string.error_firstname_not_empty))

        // performTextInput types into the emptied field; the other two fields are replaced
        // outright, the third after shown scrolls to it.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Robin")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("+32 56 11 22 33")
        compose.onAllNodes(hasSetTextAction())[2].shown().performTextReplacement("Docent Frans")
        // Each toggle is flipped once; after saving, the first reads off and the second on, so
        // they started on and off.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.onAllNodes(isToggleable())[1].performScrollTo().performClick()
        save()
        waitForText("Robin Wouters")

        open(string(R.string.algemene_info))
        waitForText(string(R.string.voornaam))
        assertEquals(listOf("Robin", "+32 56 11 22 33", "Docent Frans"), (0..2).map { fieldText(it) })
        compose.onAllNodes(isToggleable())[0].performScrollTo().assertIsOff()
        compose.onAllNodes(isToggleable())[1].performScrollTo().assertIsOn()

        // Without any study left, general info still opens.
        back(string(R.string.algemene_info))
        // Study 102 is removed at the backend while settings are open; the reopened screen must
        // still show its fields.
        api("u0000005", "DELETE", "members/me/studies/102")
        open(string(R.string.algemene_info))
        waitForText(string(R.string.voornaam))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun studentChoosesCampusFieldOfStudyAndTransport() {
        openSettings("r0000001")
        // Each triple holds a settings item, its chips and the message expected when saving none;
        // it is null for transport, where an empty choice is accepted.
        val screens = listOf(
            Triple(string(R.string.campus), listOf("Campus Roeselare", "Campus Brugge", "Campus Kortrijk"), R.string.selecteer_minstens_1_campus),
            Triple(string(R.string.groep), listOf("Biotechniek", "Gezondheidszorg", "Handelswetenschappen en bedrijfskunde"), R.string.selecteer_minstens_1_studiegebied),
            Triple(string(R.string.transport), listOf("Fiets", "Auto", "Trein", "Bus", "Te voet"), null),
        )
        for ((item, chips, refusal) in screens) {
            open(item)
            waitForText(chips[0])
            // Every chosen chip is tapped to clear it, and the empty save must then be refused.
            // Afterwards only the first chip is tapped and saved, so on reopening the pattern must
            // be, e.g., [true, false, false] for the three campuses, with the item's title as the
            // assertion message.
            chips.filter { isChosen(it) }.forEach { open(it) }
            if (refusal != null) {
                save()
                waitForText(string(refusal))
            }
            open(chips[0])
            save()
            waitForText(string(R.string.algemene_info))
            open(item)
            waitForText(chips[0])
            assertEquals(item, chips.map { it == chips[0] }, chips.map { isChosen(it) })
            back(string(R.string.algemene_info))
        }
    }

    @Test
    fun studentOptsInForStudentJobs() {
        openSettings("r0000001")
        open(string(R.string.jobstudent))
        waitForText(string(R.string.ontvang_jobstudent_vacatures))
        // The state is read before tapping, so the check holds whichever way the switch started.
        val before = compose.onNode(isToggleable()).fetchSemanticsNode().config[SemanticsProperties.ToggleableState]
        compose.onNode(isToggleable()).performClick()
        save()
        waitForText(string(R.string.algemene_info))
        open(string(R.string.jobstudent))
        waitForText(string(R.string.ontvang_jobstudent_vacatures))
        assertTrue(compose.onNode(isToggleable()).fetchSemanticsNode().config[SemanticsProperties.ToggleableState] != before)

        // Lucas, whom the backend holds without a campus, cannot save: each screen says so.
        scenario.close()
        // Deleting r0000002's profile at the backend, then restoring a session without signing in,
        // sets up the failing saves: both the R.string.jobstudent and the R.string.groep screens
        // then show the error message.
        api("r0000002", "DELETE", "profile")
        storeSession("r0000002", "student")
        PreferencesManager().writeBoolToPreferences(context, string(R.string.pref_isCampusSelected), true)
        scenario = launch()
        waitFor("the dashboard") { hasText(string(R.string.dashboard)) }
        tapAppBarPhoto()
        open(string(R.string.jobstudent))
        waitForText(string(R.string.ontvang_jobstudent_vacatures))
        save()
        waitForText(string(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
        back(string(R.string.algemene_info))
        open(string(R.string.groep))
        open("Biotechniek")
        save()
        waitForText(string(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
    }

    @Test
    fun memberManagesStudiesAndProposals() {
        openSettings("u0000003")
        open(string(R.string.opleidingen))
        waitForText("Bachelor in de toegepaste informatica")

        compose.onNodeWithContentDescription("Search studies").performClick()
        idle()
        compose.onNode(hasSetTextAction()).performTextInput("Grad")
        // With "Grad" typed the search button stays disabled; appending "uaat" gives "Graduaat",
        // and the button then searches.
        compose.onNodeWithContentDescription(string(R.string.zoek_een_opleiding)).assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("uaat")
        compose.onNodeWithContentDescription(string(R.string.zoek_een_opleiding)).performClick()
        waitForText("Graduaat programmeren")
        compose.onNodeWithContentDescription("Add study").performClick()
        // An added study leaves the search results and afterwards shows among the studies.
        waitFor("the added study to leave the results") { !hasText("Graduaat programmeren") }
        back("Bachelor in de toegepaste informatica")
        back(string(R.string.algemene_info))

        open(string(R.string.opleidingen))
        waitForText("Graduaat programmeren")
        compose.onNodeWithContentDescription("Manage study proposals").performClick()
        waitForText("Bachelor in het bedrijfsmanagement")
        // Accepting removes a proposal at once; declining asks first and needs
        // R.string.ja_verwijder.
        buttonBeside("Bachelor in het bedrijfsmanagement", "Accept study proposal").performClick()
        waitFor("the accepted proposal to leave") { !hasText("Bachelor in het bedrijfsmanagement") }
        buttonBeside("Bachelor in het onderwijs", "Decline study proposal").performClick()
        click(string(R.string.ja_verwijder))
        waitFor("the declined proposal to leave") { !hasText("Bachelor in het onderwijs") }
        back("Bachelor in de toegepaste informatica")
        back(string(R.string.algemene_info))

        open(string(R.string.opleidingen))
        // The list is scrolled to the accepted proposal, which must now be among the studies,
        // before the Graduaat card is looked for.
        scrollToStudy("Bachelor in het bedrijfsmanagement")
        val card = "Graduaat programmeren"
        buttonBeside(card, "Delete study").performClick()
        // Cancelling keeps the card; confirming removes it, and its absence after reopening shows
        // that the deletion was stored.
        click(string(R.string.cancel))
        assertTrue(hasText(card))
        buttonBeside(card, "Delete study").performClick()
        click(string(R.string.ja_verwijder))
        waitFor("the deleted study to leave") { !hasText(card) }
        back(string(R.string.algemene_info))
        open(string(R.string.opleidingen))
        scrollToStudy("Bachelor in het bedrijfsmanagement")
        assertFalse(hasText(card))
    }

    @Test
    fun studentSeesTheEventsSheWasScannedInto() {
        // A member account registers the student for academic event a1 at the backend; the
        // student's registrations are then expected to list Openlesdag.
        api("u0000003", "POST", "events/academic/a1/registrations", """{"kulNumber":"r0000001","firstName":"Emma","lastName":"Peeters"}""")

        openSettings("r0000001")
        waitForText("Emma Peeters")
        // A student sees R.string.jobstudent but not R.string.opleidingen, the reverse of what the
        // member photo test checks.
        assertTrue(hasText("r0000001") && hasText(string(R.string.jobstudent)))
        assertFalse(hasText(string(R.string.opleidingen)))
        open("Mijn registraties")
        waitForText("Openlesdag")
    }

    @Test
    fun studentTurnsNotificationsOff() {
        openSettings("r0000001")
        open("Notificaties")
        waitForText(string(R.string.notification_settings_receive_notifications))
        // The switch must start on; after turning it off, leaving and reopening, it must read off.
        compose.onNode(isToggleable()).assertIsOn().performClick()
        idle()
        back(string(R.string.algemene_info))
        open("Notificaties")
        compose.onNode(isToggleable()).assertIsOff()

        val service = Robolectric.setupService(FirebaseService::class.java)
        // The service is built by Robolectric and fed a data message directly; with notifications
        // off, NotificationManager must hold no notification.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Les verplaatst").addData("body", "B.204").build())
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun memberDeletesTheAccountAndStartsAgainAsANewUser() {
        // The session and campus preference are stored directly, so the launch reaches the
        // dashboard without signing in.
        storeSession("u0000002", "member")
        PreferencesManager().writeBoolToPreferences(context, context.getString(R.string.pref_isCampusSelected), true)
        scenario = launch()
        waitFor("the dashboard") { hasText(string(R.string.dashboard)) }
        tapAppBarPhoto()
        open(string(R.string.verwijder_account))
        click(string(R.string.verwijder_account_data))
        // The deletion lands on the login page, seen as the WebView's last loaded URL ending in
        // "mobile/login".
        waitFor("the login page") { webView()?.let { shadowOf(it).lastLoadedUrl }?.endsWith("mobile/login") == true }
        assertTrue("Back from login leaves the app", backLeavesTheApp(scenario))

        // A fresh launch and sign-in with the same number must reach
        // R.string.selecteer_jouw_campussen, the step a new user starts with.
        scenario.close()
        scenario = launch()
        signIn("u0000002")
        waitForText(string(R.string.selecteer_jouw_campussen))
    }
}
