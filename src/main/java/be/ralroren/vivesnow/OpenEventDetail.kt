/*
 * Turns a list of events into one EventDetail destination that carries all of their ids.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController
import be.ralroren.vivesnow.models.Event

/**
 * Opens the detail page for the given events
 */
class OpenEventDetail(private val navController: NavHostController)  : (List<Event>) -> Unit {

    override operator fun invoke(
        events: List<Event>
    ) {
        val eventIds = events.map { event -> event.id }

        // Only the first event's type is sent, so the list must not be empty and should share one
        // type.
        navController.navigate(
            EventDetail(
                eventIds = eventIds,
                eventType = events[0].type
            )
        )
    }

}
