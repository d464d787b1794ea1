package be.ralroren.vivesnow

import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.APIModels.EventAPIModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the timetable jobs rest on, without Android. */
class ScheduleRulesTest {
    private fun api(type: String, allDay: Boolean = false, description: String? = null) = EventAPIModel(
        "c3-20261216", "2026-12-16T18:30:00", "2026-12-16T19:20:00", "Webontwikkeling", "B.112", allDay, type,
        description, "YT0103", listOf("Lotte Claes"), listOf("B.112"), "1TI A"
    )

    @Test
    fun timetableEventsTakeTheirTitleAndKindFromTheList() {
        val cancelled = Event(api("cancelled"))
        assertEquals("Webontwikkeling", cancelled.title)
        assertEquals(EventType.CANCELLED, cancelled.type)
        assertEquals("1TI A", cancelled.groupInfo)
        assertEquals(EventType.CUSTOM, Event(api("custom")).type)
        assertTrue(Event(api("academic", allDay = true)).isAllDay)
        // A kind the timetable cannot draw fails the load, which then shows its error state.
        assertThrows(NullPointerException::class.java) { Event(api("exam")) }
    }
}
