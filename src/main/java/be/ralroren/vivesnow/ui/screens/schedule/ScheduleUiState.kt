/*
 * Holds the schedule screen's state: events, request status, dialog and view flags, and the chosen
 * date.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import be.ralroren.vivesnow.models.Event
import java.time.LocalDateTime

/**
 * Each instance built without selectedDate takes the current time, because Kotlin evaluates
 * default arguments on every call.
 */
data class ScheduleUiState(
    val events: List<Event> = emptyList(),
    val apiState: ScheduleApiState = ScheduleApiState.Loading,
    val showDatePicker: Boolean = false,
    val selectedDate: LocalDateTime = LocalDateTime.now(),
    val resetKey: Boolean = true,
    val showErrorDialog: Boolean = false,
    val member: Boolean = false,
    val twoDayView: Boolean = false,
    val isPaginating: Boolean = false
)
