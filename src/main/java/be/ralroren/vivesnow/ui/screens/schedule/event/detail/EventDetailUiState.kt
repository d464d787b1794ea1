package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import be.ralroren.vivesnow.network.APIModels.EventModel

/**
 * Every field has a default, so the first state is Loading with no event, empty text and all
 * dialogs hidden. All fields are val, so any change needs a new instance, for example through
 * copy().
 */
data class EventDetailUiState(
    val event: EventModel? = null,
    val apiState: EventDetailApiState = EventDetailApiState.Loading,
    val title: String = "",
    val group: String = "",
    val startDateTime: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val endDateTime: String = "",
    val lectors: String = "",
    val locations: String = "",
    val type: String = "",
    val timeRemaining: String = "",
    val allDay: Boolean = false,
    val isOwner: Boolean = false,
    val member: Boolean = false,
    val reasonOfAbsence: String = "",
    val showRegisterAbsenceDialog: Boolean = false,
    val amountOfAttendees: Int = 0,
    val isPast: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val refresh: Boolean = false,
    val noDeleteDialog: Boolean = false
)
