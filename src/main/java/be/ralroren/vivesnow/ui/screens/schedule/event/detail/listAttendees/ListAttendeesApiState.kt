/*
 * Tracks the attendee fetch: Loading until the view model sets Success or Error.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.listAttendees

sealed interface ListAttendeesApiState {
    data object Success : ListAttendeesApiState
    data object Error : ListAttendeesApiState
    data object Loading : ListAttendeesApiState
}
