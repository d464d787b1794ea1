/*
 * Checks the dashboard card model and view model under Robolectric. It covers the navigation
 * target that DashboardCard.from gives for each card type and action, and that a cancelled-course
 * card composes without a room. It also covers how Detail parses API fields, and how the view
 * model groups cards, lays out transport cards and splits the groups into one section per day
 * delimiter. The two grouping steps are private, so they are reached by reflection, and
 * layoutTransportCards is fed the output of groupDashboardCards.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import be.ralroren.vivesnow.EventDetail
import be.ralroren.vivesnow.LetsDine
import be.ralroren.vivesnow.OpenInBrowser
import be.ralroren.vivesnow.PublicTransport
import be.ralroren.vivesnow.QRParking
import be.ralroren.vivesnow.Settings
import be.ralroren.vivesnow.StudyProposals
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.APIModels.DashboardCardAPIModel
import be.ralroren.vivesnow.network.APIModels.DetailAPIModel
import be.ralroren.vivesnow.ui.theme.VivesNowTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {
    /**
     * DashboardCard.from returns null for a card type it does not know, which is why callers add
     * !! and why "POLL" below gives null.
     */
    private fun card(type: String, action: String = "", detail: DetailAPIModel = DetailAPIModel()) =
        DashboardCard.from(DashboardCardAPIModel(type, detail, action))

    @Test
    fun eachActionLeadsToItsScreen() {
        val course = DetailAPIModel(id = "c1-20261216", eventType = "COURSE")
        // A timetable card with an event type targets EventDetail, with the card's id wrapped in a
        // one-element list and the parsed EventType.
        assertEquals(EventDetail(listOf("c1-20261216"), EventType.COURSE), card("NEXTCOURSETODAY", "uurrooster", course)!!.navScreen)
        assertEquals(OpenInBrowser("https://example.org/x"), card("MESSAGE", "web", DetailAPIModel(url = "https://example.org/x"))!!.navScreen)
        assertEquals(PublicTransport(startTrain = false), card("BUS", "bus")!!.navScreen)
        assertEquals(PublicTransport(startTrain = true), card("TRAIN", "train")!!.navScreen)
        assertEquals(QRParking, card("PARKING", "parkeer")!!.navScreen)
        assertEquals(StudyProposals, card("MESSAGE", "opleiding")!!.navScreen)
        assertEquals(Settings, card("MESSAGE", "profiel")!!.navScreen)
        assertEquals(LetsDine, card("CATERING", "catering")!!.navScreen)
        // No target: no action, an unknown one, or a timetable card without an event type.
        listOf("", "noaction", "elders").forEach { assertNull(card("GREETINGS", it)!!.navScreen) }
        // The timetable action without an eventType gives no target.
        assertNull(card("EVENT", "uurrooster", DetailAPIModel(id = "a1"))!!.navScreen)
        // An EXAM event type gives no target either, unlike COURSE above.
        assertNull(card("EVENT", "uurrooster", DetailAPIModel(id = "x1", eventType = "EXAM"))!!.navScreen)
        // A card type the app does not know is left out.
        assertNull(card("POLL", "web"))
    }

    @Test
    fun aCancelledCourseWithoutARoomShowsItsCard() {
        // A bare ComponentActivity hosts the card, so it is composed outside the app's navigation;
        // the Detail sets no room.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            VivesNowTheme { CardType.CANCELLEDCOURSE.cardComposable(Detail(date = "2026-01-05", longDescription = "Webontwikkeling",
                startTime = LocalTime.of(10, 0), endTime = LocalTime.of(11, 0))) }
        }
        // Running the main looper lets composition happen; the test asserts nothing and only fails
        // if composing throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDetailTakesTimesSeverityAndEventTypeFromTheApi() {
        val detail = Detail(DetailAPIModel(startTime = "09:30", endTime = "10:50", severity = "WARNING", eventType = "CUSTOM",
            description = "Overleg", url = "https://example.org"))
        assertEquals(LocalTime.of(9, 30), detail.startTime)
        assertEquals(LocalTime.of(10, 50), detail.endTime)
        assertEquals(Severity.WARNING, detail.severity)
        assertEquals(EventType.CUSTOM, detail.eventType)
        assertEquals("Overleg", detail.description)
        assertEquals("https://example.org", detail.url)
        // Missing times parse to null rather than throwing.
        assertNull(Detail(DetailAPIModel()).startTime)
        // A Detail built from the API is flat; the transport layout below is what turns isVertical
        // on.
        assertFalse(detail.isVertical)
    }

    @Test
    fun cardsAreGroupedAndSplitIntoOneSectionPerDay() {
        val vm = DashboardViewModel(ApplicationProvider.getApplicationContext())
        // The parameter is looked up as the erased List class, and isAccessible opens the private
        // method.
        val group = DashboardViewModel::class.java.getDeclaredMethod("groupDashboardCards", List::class.java).apply { isAccessible = true }
        val layout = DashboardViewModel::class.java.getDeclaredMethod("layoutTransportCards", List::class.java).apply { isAccessible = true }
        val today = card("DAYDELIMITER", detail = DetailAPIModel(title = "Vandaag"))!!
        val tomorrow = card("DAYDELIMITER", detail = DetailAPIModel(title = "Morgen"))!!
        val cards = listOf(today, card("GREETINGS")!!, card("WEATHER")!!,
            card("MESSAGE", detail = DetailAPIModel(title = "Eén"))!!, card("MESSAGE", detail = DetailAPIModel(title = "Twee"))!!,
            card("BUS")!!, card("TRAIN")!!, card("PARKING")!!, tomorrow, card("NEXTCOURSELATER")!!, card("BUS")!!, card("TRAIN")!!)

        @Suppress("UNCHECKED_CAST")
        val groups = layout.invoke(vm, group.invoke(vm, cards)) as List<DashboardCardGroup>

        // GREETINGS and WEATHER share a group, each MESSAGE stands alone, BUS, TRAIN and PARKING
        // form one group, and each day delimiter is its own group.
        assertEquals(
            listOf(listOf("DAYDELIMITER"), listOf("GREETINGS", "WEATHER"), listOf("MESSAGE"), listOf("MESSAGE"),
                listOf("BUS", "TRAIN", "PARKING"), listOf("DAYDELIMITER"), listOf("NEXTCOURSELATER"), listOf("BUS", "TRAIN")),
            groups.map { g -> g.cards.map { it.type.name } })
        // Group 1 shows both of its cards at once and can scroll.
        assertEquals(2, groups[1].cardsOnScreen)
        assertTrue(groups[1].scrollable)
        // Three transport cards side by side stand upright; two stay flat.
        assertTrue(groups[4].cards.all { it.detail.isVertical })
        assertFalse(groups[7].cards.any { it.detail.isVertical })

        // The map is keyed by the day-delimiter cards, in the order they appear in the groups.
        val sections = vm.cardGroupsToMap(groups)
        assertEquals(listOf("Vandaag", "Morgen"), sections.keys.map { it.detail.title })
        // The delimiter groups themselves, at indexes 0 and 5, are not among the values; each
        // section holds the groups up to the next delimiter.
        assertEquals(listOf(1, 2, 3, 4), sections.getValue(today).map { groups.indexOf(it) })
        assertEquals(listOf(6, 7), sections.getValue(tomorrow).map { groups.indexOf(it) })
        // Without a day delimiter the groups still show, under an empty header.
        assertEquals(listOf(groups.subList(1, 2)), vm.cardGroupsToMap(groups.subList(1, 2)).values.toList())
    }
}
