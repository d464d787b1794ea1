/*
 * Chooses the card composable for one schedule event by its type and passes the tapped event back
 * to the caller. Types outside COURSE, CANCELLED, ACADEMIC and CUSTOM render nothing, because the
 * else branch is empty.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.runtime.Composable

import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.AcademicEvent
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.CancelledEvent
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.CourseEvent
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.CustomEvent

@Composable
fun ScheduleEvent(
    event: Event,
    onClick: (Event) -> Unit,
    count: Int,
) {
    // Each branch captures this event in its click lambda, so onClick always receives the event
    // this card shows.
    when (event.type) {
        EventType.COURSE -> {
            // Only course events receive the count; the others use their defaults
            CourseEvent(
                event = event,
                onClick = { onClick(event) },
                total = count,
            )
        }

        // A CANCELLED event gets this card and not the course card, because an event has only one
        // type.
        EventType.CANCELLED -> {
            CancelledEvent(
                event = event,
                onClick = { onClick(event) },
            )
        }

        EventType.ACADEMIC -> {
            AcademicEvent(
                event = event,
                onClick = { onClick(event) },
            )
        }

        // CUSTOM is the last handled type.
        EventType.CUSTOM -> {
            CustomEvent(
                event = event,
                onClick = { onClick(event) },
            )
        }

        else -> {}
    }
}
