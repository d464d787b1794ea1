/*
 * Checks the mapping of API models into the app models Me and Event by calling their constructors
 * directly, without Android.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.EventAPIModel
import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime

class ModelMappingTest {
    private fun me(campus: CampusAPIModel?, campusses: List<CampusAPIModel>) =
        Me(MeAPIModel("An", "Peeters", null, "u0001", null, null, "an@vives.be", campus = campus, campusses = campusses))

    @Test
    fun meTakesTheCampusListAndFallsBackOnTheSingleCampus() {
        val brugge = CampusAPIModel(1, "Brugge")
        val kortrijk = CampusAPIModel(2, "Kortrijk")
        // A non-empty campus list wins over the single campus, so only Kortrijk remains and Brugge
        // is dropped.
        assertEquals(listOf(Campus(2, "Kortrijk")), me(brugge, listOf(kortrijk)).campusses)
        // With an empty list the single campus becomes a one-element list; with neither campus,
        // the list is empty.
        assertEquals(listOf(Campus(1, "Brugge")), me(brugge, emptyList()).campusses)
        assertTrue(me(null, emptyList()).campusses.isEmpty())
    }

    @Test
    fun eventFromTheApiMapsTypeTitleAndTimes() {
        val api = EventAPIModel(
            "e1", "2026-12-16T08:30:00", "2026-12-16T10:30:00", "Wiskunde", "B.101", false,
            "Course", "Wiskunde 1", null, null, null, null
        )
        val event = Event(api)
        assertEquals(EventType.COURSE, event.type)
        assertFalse(event.isCanceled)
        // Only the type is changed by copy, so the type "cancelled" alone sets isCanceled.
        assertTrue(Event(api.copy(type = "cancelled")).isCanceled)
        // The title comes from the later "Wiskunde 1" argument, not from "Wiskunde".
        assertEquals("Wiskunde 1", event.title)
        assertEquals(LocalDateTime.of(2026, 12, 16, 8, 30), event.startTime)
        assertEquals(LocalDateTime.of(2026, 12, 16, 10, 30), event.endTime)
        // An unknown type string maps to null, not to a default EventType.
        assertEquals(null, convertStringToEventType("lecture"))
    }
}
