/*
 * Holds everything an event detail screen shows as one immutable value: the event, its API loading
 * state, text fields ready for display, and flags for dialogs and status.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import be.ralroren.vivesnow.network.APIModels.EventModel

/**
 * A new instance starts in Loading with no event, empty strings, zero attendees and every flag
 * false; since all fields are vals, an update needs a new instance, such as one made with copy.
 */
data class EventDetailUiState(
    val event: EventModel? = null,
    val eventDetailApiState: EventDetailApiState = EventDetailApiState.Loading,
    val description: String = "",
    val group: String = "",
    val startDateTime: String = "",
    val startLongDate: String = "",
    val endLongDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val endDateTime: String = "",
    val allDayEndDateTime: String = "",
    val teachers: String = "",
    val locations: String = "",
    val type: String = "",
    val timeBetween: String = "",
    val allDay: Boolean = false,
    val isOwnerEvent: Boolean = false,
    val member: Boolean = false,
    val reasonOfAbsence: String = "",
    val showRegisterAbsenceDialog: Boolean = false,
    val amountOfAttendees: Int = 0,
    val datePastOrIsActive: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val refresh: Boolean = false,
    val noDeleteDialog: Boolean = false,
    val absenceCreated: Boolean = false
)
