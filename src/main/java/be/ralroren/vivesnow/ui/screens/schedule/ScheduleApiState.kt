/*
 * Models a schedule load as loading, a failure with a message and code, or loaded events.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import be.ralroren.vivesnow.models.Event

sealed interface ScheduleApiState {
    data class Success(val events: List<Event>) : ScheduleApiState
    data class Error(val message: String = "An error has occurred", val code:Int = 0) : ScheduleApiState
    object Loading : ScheduleApiState
}
