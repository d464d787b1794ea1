/*
 * Closed set of three singleton states for a request; Success carries no payload.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

sealed interface EventDetailApiState {
    data object Loading : EventDetailApiState
    data object Error : EventDetailApiState
    data object Success : EventDetailApiState
}
