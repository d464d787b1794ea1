/*
 * Immutable screen state whose defaults mean Loading with nothing fetched; the view model fills
 * registrations, count, title and event identity together on success.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.listAttendees

import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.models.Registration

data class ListAttendeesUiState(
    val apiState: ListAttendeesApiState = ListAttendeesApiState.Loading,
    val registrations: List<Registration> = emptyList(),
    val amountOfRegistration: Int = 0,
    val title: String = "",
    val eventId: String = "",
    val eventType: EventType = EventType.EMPTY
)
