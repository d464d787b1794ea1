/*
 * Holds the create/edit absence form in one StateFlow: dates, times, reason, picker visibility,
 * loading flag, error message and API state. The setters and picker toggles each copy new values
 * into that state. registerAbsence and updateAbsence first run checkForm, and only when it returns
 * true do they launch a coroutine. That coroutine merges each midnight date with its time, formats
 * the result to minute precision, sends it to the API and then calls navigateBack. loadAbsence
 * fills the form from a stored absence by splitting each timestamp into a date and a time; any API
 * or parse failure sets createAbsenceState to Error.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.APIModels.PostAbsenceAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Create/Edit Absence Screen.
 *
 */
class CreateEditAbsenceViewModel(private val context: Context) : ViewModel() {
    /**
     * The only mutable copy of the form; every change goes through update with copy, so each
     * change replaces the whole state object.
     */
    private val _uiState = MutableStateFlow(CreateEditAbsenceUiState())

    /**
     * Read-only view for the screen, backed by the same flow.
     */
    val uiState: StateFlow<CreateEditAbsenceUiState> = _uiState


    fun setStartDate(date: LocalDateTime) {
        // The date is truncated to midnight so that the time of day lives only in startTime; the
        // validation checks and the upload rely on this split.
        _uiState.update { currentState ->
            currentState.copy(
                startDate = date.withHour(0).withMinute(0).withSecond(0).withNano(0)
            )
        }
    }

    fun setEndDate(date: LocalDateTime) {
        // Same midnight truncation as the start date, so both dates compare as whole days.
        _uiState.update { currentState ->
            currentState.copy(
                endDate = date.withHour(0).withMinute(0).withSecond(0).withNano(0)
            )
        }
    }

    fun setStartTime(time: LocalTime) {
        // Stored as given, seconds included; the upload format and isStartTimeAndEndTimeTheSame
        // ignore the seconds later.
        _uiState.update { currentState ->
            currentState.copy(
                startTime = time
            )
        }
    }

    fun setEndTime(time: LocalTime) {
        _uiState.update { currentState ->
            currentState.copy(
                endTime = time
            )
        }
    }


    fun toggleStartDatePicker() {
        // Each call flips the flag. It reads _uiState.value rather than currentState.
        _uiState.update { currentState ->
            currentState.copy(
                showStartDatePicker = !_uiState.value.showStartDatePicker
            )
        }
    }

    fun toggleEndDatePicker() {
        _uiState.update { currentState ->
            currentState.copy(
                showEndDatePicker = !_uiState.value.showEndDatePicker
            )
        }
    }

    fun toggleStartTimePicker() {
        _uiState.update { currentState ->
            currentState.copy(
                showStartTimePicker = !_uiState.value.showStartTimePicker
            )
        }
    }

    fun toggleEndTimePicker() {
        _uiState.update { currentState ->
            currentState.copy(
                showEndTimePicker = !_uiState.value.showEndTimePicker
            )
        }
    }

    /**
     * Register a new absence
     */
    fun registerAbsence(navigateBack: () -> Unit) {
        // Validation runs synchronously before any network call; if checkForm returns false,
        // nothing is sent and errorMessage holds the reason.
        if (checkForm()) {
            postAbsence(navigateBack)
        }
    }

    /**
     * Update populated absence
     */
    fun updateAbsence(id: Long, navigateBack: () -> Unit) {
        if (checkForm()) {
            putAbsence(id, navigateBack)
        }
    }

    /**
     * Post the absence to the API
     */
    private fun postAbsence(navigateBack: () -> Unit) {
        // Launched in viewModelScope, so the request is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // make sure the format is correct when we upload the absence
                val datumStyle = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
                // startDate is midnight, so setting hour and minute from startTime gives the full
                // start; for example, 09:15:30 on that day is sent as "...T09:15", because the
                // pattern has no seconds.
                val dateTimeStart = _uiState.value.startDate
                    .withHour(_uiState.value.startTime.hour)
                    .withMinute(_uiState.value.startTime.minute)

                val dateTimeEnd = _uiState.value.endDate
                    .withHour(_uiState.value.endTime.hour)
                    .withMinute(_uiState.value.endTime.minute)

                VivesPlusApi.vivesPlusApiService.createAbsence(
                    PostAbsenceAPIModel(
                        startDate = dateTimeStart.format(datumStyle),
                        endDate = dateTimeEnd.format(datumStyle),
                        remark = _uiState.value.reason
                    )
                )
                // Reached only if createAbsence returns without throwing; on any exception the
                // screen stays open and the state shows Error.
                navigateBack()
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(
                        createAbsenceState = CreateAbsenceAPIState.Error
                    )
                }
            }

        }

    }

    // checks the form for inconsistencies like time and date
    private fun checkForm(): Boolean {
        // The checks run in a fixed order, and the first failure sets its message and returns, so
        // only one error is shown at a time.
        if (isStartDateLaterThanEndDate()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = context.getString(R.string.error_start_before_end)
                )
            }
            return false
        }
        // Applies only when both dates fall on the same calendar day; an end time earlier than the
        // start time on a later day is allowed.
        if (isStartTimeAfterEndTimeOnSameDay()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = context.getString(R.string.error_start_after_end_same_day)
                )
            }
            return false
        }
        // An end date equal to today passes, because it is compared against today's midnight.
        if (isEndDateInPast()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = context.getString(R.string.error_end_in_past)
                )
            }
            return false
        }
        if (isStartTimeAndEndTimeTheSame()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = context.getString(R.string.error_start_is_end)
                )
            }
            return false
        }
        // Only rejects a start time that has already passed when the start date is today.
        if (isStartTimeBeforeThanTimeOfToday()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = context.getString(R.string.error_start_past_today)
                )
            }
            return false
        }
        // All five checks passed: loading turns on and the previous error is cleared.
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = true,
                errorMessage = ""
            )
        }
        // The result is read from the state's isFormValid flag rather than from the checks above,
        // so it also depends on that flag.
        return uiState.value.isFormValid
    }

    private fun isStartDateLaterThanEndDate(): Boolean {
        // Both values are midnight-truncated, so this is effectively a day comparison; equal days
        // pass.
        return _uiState.value.startDate.compareTo(_uiState.value.endDate) > 0
    }

    private fun isStartTimeAfterEndTimeOnSameDay(): Boolean {
        // For example, with the same day, a start of 10:00 and an end of 09:00, this returns true.
        return (_uiState.value.startDate.toLocalDate()
            .compareTo(_uiState.value.endDate.toLocalDate()) == 0) && (_uiState.value.startTime > _uiState.value.endTime)
    }

    private fun isEndDateInPast(): Boolean {
        return _uiState.value.endDate.compareTo(
            LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0)
        ) < 0
    }

    private fun isStartTimeBeforeThanTimeOfToday(): Boolean {
        // Seconds are dropped from now, so a start in the current minute is not "before"; at
        // 10:05:40, a start of 10:05 passes.
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        return _uiState.value.startTime.isBefore(now.toLocalTime()) && _uiState.value.startDate.toLocalDate()
            .equals(now.toLocalDate())
    }

    private fun isStartTimeAndEndTimeTheSame(): Boolean {
        // Seconds and nanos are dropped on both sides, so 09:00:10 and 09:00:50 on the same day
        // count as equal.
        return (_uiState.value.startTime.withSecond(0).withNano(0) == _uiState.value.endTime
            .withSecond(0).withNano(0) && _uiState.value.startDate.toLocalDate()
            .compareTo(_uiState.value.endDate.toLocalDate()) == 0)
    }

    /**
     * Set the reason of the absence
     * @param reason The reason of the absence
     */
    fun setReason(reason: String) {
        _uiState.update { currentState ->
            currentState.copy(
                reason = reason
            )
        }
    }

    /**
     * Load the absence from the API with a given ID
     * @param id The ID of the absence
     */
    fun loadAbsence(id: Long) {
        viewModelScope.launch {
            try {
                // Suspends until the absence is fetched; a thrown error skips the state update and
                // lands in the catch block.
                val absence = VivesPlusApi.vivesPlusApiService.getAbsence(id)
                _uiState.update { currentState ->
                    currentState.copy(
                        startDate = LocalDateTime.parse(
                            absence.startDate,
                            DateTimeFormatter.ISO_DATE_TIME
                        ).withHour(0).withMinute(0).withSecond(0).withNano(0),
                        endDate = LocalDateTime.parse(
                            absence.endDate,
                            DateTimeFormatter.ISO_DATE_TIME
                        ).withHour(0).withMinute(0).withSecond(0).withNano(0),
                        startTime = LocalTime.parse(absence.startDate.split("T")[1].split(".")[0]),
                        endTime = LocalTime.parse(absence.endDate.split("T")[1].split(".")[0]),
                        reason = absence.remark ?: ""
                    )
                }
            } catch (_: Exception) {
                // Covers both network failures and parse failures of the returned timestamps.
                _uiState.update { currentState ->
                    currentState.copy(
                        createAbsenceState = CreateAbsenceAPIState.Error
                    )
                }
            }

        }
    }

    /**
     * Update the absence through the API
     */
    private fun putAbsence(id: Long, navigateBack: () -> Unit) {


        viewModelScope.launch {
            try {
                // make sure the format is correct when we upload the absence
                val datumStyle = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
                // Same merge as postAbsence, with seconds and nanos also zeroed; the minute-only
                // pattern sends the same text either way.
                val dateTimeStart = _uiState.value.startDate
                    .withHour(_uiState.value.startTime.hour)
                    .withMinute(_uiState.value.startTime.minute).withSecond(0).withNano(0)

                val dateTimeEnd = _uiState.value.endDate
                    .withHour(_uiState.value.endTime.hour)
                    .withMinute(_uiState.value.endTime.minute).withSecond(0).withNano(0)

                // Sends the same body shape as postAbsence, plus the id of the absence to replace.
                VivesPlusApi.vivesPlusApiService.updateAbsence(
                    id,
                    PostAbsenceAPIModel(
                        startDate = dateTimeStart.format(datumStyle),
                        endDate = dateTimeEnd.format(datumStyle),
                        remark = _uiState.value.reason
                    )
                )
                navigateBack()
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(
                        createAbsenceState = CreateAbsenceAPIState.Error
                    )
                }
                // Unlike the other catch blocks, this one also logs the exception message.
                Log.e("CreateEditAbsenceViewModel", "Error updating absence: ${e.message}")
            }

        }
    }
}
