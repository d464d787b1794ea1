/*
 * The three outcomes of loading the event filter: in progress, loaded or failed.
 */
package be.ralroren.vivesnow.ui.screens.schedule.filtering

sealed interface FilterEventsApiState {
    data object Loading : FilterEventsApiState
    data object Success : FilterEventsApiState
    data object Error : FilterEventsApiState
}
