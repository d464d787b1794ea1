package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Member
import java.time.LocalDate
import java.time.LocalTime

/**
 * Form, colleague picker and dialog state of the custom event screens; dates start today and
 * times at the current time.
 */
data class CreateEditCustomEventUiState(
    val apiState: CreateEditCustomEventAPIState = CreateEditCustomEventAPIState.Loading,
    val title: String = "",
    val location: String = "",
    val allDay: Boolean = false,
    val startDate: LocalDate = LocalDate.now(),
    val endDate: LocalDate = LocalDate.now(),
    val startTime: LocalTime = LocalTime.now(),
    val endTime: LocalTime = LocalTime.now(),
    val selectedColleagues: List<Member> = emptyList(),
    val selectedColleague: Member? = null,
    val colleagues: List<Member> = emptyList(),
    val fieldOfStudies: List<FieldOfStudy> = emptyList(),
    val fieldOfStudyId: Long = 8,
    val searchQuery: String = "",
    val errorMessage: String = "",
    val formValid: Boolean = false,
    val showStartDatePicker: Boolean = false,
    val showEndDatePicker: Boolean = false,
    val showStartTimePicker: Boolean = false,
    val showEndTimePicker: Boolean = false,
    val showDeleteDialog: Boolean = false
)
