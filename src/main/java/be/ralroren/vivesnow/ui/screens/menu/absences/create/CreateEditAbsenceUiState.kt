/*
 * Holds the immutable state of the absence create/edit form: request status, validity flag, chosen
 * dates and times, reason text, which picker is open, and error text.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import java.time.LocalDateTime
import java.time.LocalTime

data class CreateEditAbsenceUiState(
    val createAbsenceState: CreateAbsenceAPIState = CreateAbsenceAPIState.Success,
    val isFormValid: Boolean = true,
    val startDate: LocalDateTime = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)
        .withNano(0),
    val endDate: LocalDateTime = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)
        .withNano(0),
    val startTime: LocalTime = LocalTime.now(),
    val endTime: LocalTime = LocalTime.now(),
    val reason: String = "",
    val showStartDatePicker: Boolean = false,
    val showEndDatePicker: Boolean = false,
    val showStartTimePicker: Boolean = false,
    val showEndTimePicker: Boolean = false,
    val errorMessage: String = "",
    val create: Boolean = false,
    val isLoading: Boolean = false
)
