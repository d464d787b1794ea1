/*
 * Drives the detail screen for one schedule event: it fetches the event from the backend by its
 * type, turns the response into display strings, and publishes everything through one immutable
 * state flow. On construction it launches a read of the stored user role, and the fetch functions
 * use that member flag to choose between one or two state updates. When the user is a member, the
 * attendee count is fetched after the event and the state moves from Loading to Success only then.
 * The remaining public functions act on the loaded state: they register an absence, delete a
 * custom event, request an attendee mail, and toggle dialog flags.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.EventRegistration
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.APIModels.LocationAPIModel
import be.ralroren.vivesnow.network.APIModels.PostAbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.TeacherAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import be.ralroren.vivesnow.util.dateformatter.DateTimeConverter
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Holds a Context so it can read preferences, resolve string resources and show toasts from
 * coroutines in viewModelScope.
 */
class EventDetailViewModel(private val context: Context) : ViewModel() {
    /**
     * Single mutable source of screen state; every change goes through update with copy, so each
     * emission is a whole new state object.
     */
    private val _uiState = MutableStateFlow(EventDetailUiState())
    /**
     * Read-only view of the same flow for the UI; the functions below also read its current value
     * to get fields stored by earlier fetches.
     */
    val uiState: StateFlow<EventDetailUiState> = _uiState

    /**
     * Starts the role lookup at construction, so the member flag is set asynchronously and may
     * still be at its default when the first fetch runs.
     */
    init {
        loadRoleUser()
    }

    fun registerAbsence() {
        viewModelScope.launch {
            try {
                // The dialog is hidden and the saving toast shown before the request, so the UI
                // reacts at once even if the request later fails.
                _uiState.update { it.copy(showRegisterAbsenceDialog = false) }
                Toast.makeText(context, context.getString(R.string.afwezigheid_opslaan), Toast.LENGTH_SHORT)
                    .show()
                // The absence covers the stored startDateTime and endDateTime of the loaded event.
                // An empty reason is sent as a null remark, so a blank text field adds no remark.
                VivesPlusApi.vivesPlusApiService.createAbsence(
                    PostAbsenceAPIModel(
                        startDate = uiState.value.startDateTime,
                        endDate = uiState.value.endDateTime,
                        remark = _uiState.value.reasonOfAbsence.ifEmpty { null }
                    )
                )

                // Only reached if createAbsence returned without throwing; absenceCreated stays
                // true until the next getEvent call clears it.
                _uiState.update {
                    it.copy(
                        absenceCreated = true
                    )
                }
                Toast.makeText(context, context.getString(R.string.afwezigheid_opgeslagen), Toast.LENGTH_SHORT)
                    .show()
            } catch (e: Exception) {
                // A failed save shows no toast and switches the whole screen to Error, not just
                // the dialog.
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
            }
        }
    }

    private fun loadRoleUser() {
        viewModelScope.launch {
            try {
                // The non-null assertion makes a missing role throw, and the catch block below
                // then turns that into the Error state.
                val role = PreferencesManager().getStringFromPreferences(
                    context,
                    context.getString(R.string.pref_role)
                )!!
                // Only the exact string "member" enables member mode; any other stored role,
                // including an empty one, leaves member false.
                _uiState.update { it.copy(member = role == "member") }
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "Error getting role of user:", e)
            }
        }
    }

    /**
     * Get event by type (COURSE, ACADEMIC, CANCELLED, CUSTOM) from backend
     * @param id id of the event from API
     * @param eventType type of the event
     */
    fun getEvent(id: String, eventType: EventType) {
        // Each branch launches its own coroutine and returns at once; any other enum value
        // triggers no fetch.
        when (eventType) {
            EventType.COURSE -> getCourseEvent(id)
            EventType.ACADEMIC -> getAcademicEvent(id)
            EventType.CANCELLED -> getCancelledEvent(id)
            EventType.CUSTOM -> getCustomEvent(id)
            else -> {

            }
        }
        // Runs right after the fetch is launched, for every type, so an earlier successful absence
        // does not carry over to the newly opened event.
        _uiState.update { it.copy(absenceCreated = false) }
    }

    /**
     * Delete the custom event from the backend
     * @param id the id of the custom event
     * @param navigateBack function to navigate back
     */
    fun deleteCustomEvent(id: String, navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                // Deletion is refused when anyone is registered. For example, with
                // amountOfAttendees = 3, the delete dialog is swapped for the no-delete dialog and
                // no request is sent. The count is only filled in for members, so for other users
                // it keeps its value from the state.
                if (_uiState.value.amountOfAttendees > 0) {
                    setShowDeleteDialog(false)
                    setNoDeleteDialog(true)
                    return@launch
                }
                // The dialog is closed and navigation happens only after the delete succeeds. On
                // failure, a failed status included, the delete dialog stays open and the screen
                // state becomes Error.
                val response = VivesPlusApi.vivesPlusApiService.deleteCustomEvent(id)
                // A non-2xx response is turned into an exception so it takes the same catch path
                // as a network failure, which keeps the dialog open and skips navigation.
                if (!response.isSuccessful) throw HttpException(response)
                setShowDeleteDialog(false)
                navigateBack()
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "ERROR DELETING EventDetail:", e)
            }
        }
    }

    /**
     * Fetch custom event details from backend
     * @param id the id of the custom event
     */
    private fun getCustomEvent(id: String) {
        viewModelScope.launch {
            try {
                // Both this call and the preferences read below run before any state change, so a
                // failure in either leaves the previous state except for the Error flag.
                val customEvent = VivesPlusApi.vivesPlusApiService.getCustomEventById(id)
                // The stored number is compared with each teacher's number to decide if the
                // current user owns the event; the assertion throws if the preference is missing.
                val kulNumber = PreferencesManager().getStringFromPreferences(
                    context,
                    context.getString(R.string.pref_kul_number)
                )!!
                // Members get Loading here because the attendee count is still to come;
                // non-members are done in this one update. allDayEndDateTime carries the end only
                // for all-day events and is empty otherwise.
                _uiState.update {
                    it.copy(
                        eventDetailApiState = if (!_uiState.value.member) EventDetailApiState.Success else EventDetailApiState.Loading,
                        description = customEvent.description,
                        startDateTime = customEvent.startDateTime,
                        startLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(customEvent.startDateTime),
                        endLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(customEvent.endDateTime),
                        startTime = DateTimeConverter.convertFromApiFormatToTimeFormat(customEvent.startDateTime),
                        endTime = DateTimeConverter.convertFromApiFormatToTimeFormat(customEvent.endDateTime),
                        allDayEndDateTime = if (customEvent.allDay) customEvent.endDateTime else "",
                        teachers = displayTeachers(customEvent.teachers),
                        locations = displayLocations(customEvent.locations),
                        type = customEvent.type,
                        timeBetween = calculateTimeRemainingAndPast(
                            LocalDateTime.parse(
                                customEvent.startDateTime
                            )
                        ),
                        allDay = customEvent.allDay,
                        isOwnerEvent = customEvent.teachers.any { it.kulNumber == kulNumber },
                        datePastOrIsActive = isDatePastOrIsActive(
                            customEvent.startDateTime,
                            customEvent.endDateTime
                        )
                    )
                }
                // Reads the member flag at this moment, so it uses whatever the role lookup has
                // stored by then.
                if (_uiState.value.member) {
                    val total = getAmountOfAttendees(id, customEvent.type)
                    _uiState.update {
                        it.copy(
                            eventDetailApiState = EventDetailApiState.Success,
                            amountOfAttendees = total,
                        )
                    }
                }
                Log.d("EventDetailViewModel", "Custom event loaded $customEvent")
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "ERROR FETCHING EventDetail:", e)
            }

        }
    }

    /**
     * Fetch academic event details from backend
     * @param id the id of the academic event
     */
    private fun getAcademicEvent(id: String) {
        viewModelScope.launch {
            try {
                val academicEvent = VivesPlusApi.vivesPlusApiService.getAcademicEventById(id)
                // Unlike the custom-event path, allDayEndDateTime is always set to the end time,
                // and no teachers or owner flag are written, so those fields keep their earlier
                // values.
                _uiState.update {
                    it.copy(
                        eventDetailApiState = if (!_uiState.value.member) EventDetailApiState.Success else EventDetailApiState.Loading,
                        description = academicEvent.description,
                        startDateTime = academicEvent.startDateTime,
                        startLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(
                            academicEvent.startDateTime
                        ),
                        endLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(
                            academicEvent.endDateTime
                        ),
                        startTime = DateTimeConverter.convertFromApiFormatToTimeFormat(
                            academicEvent.startDateTime
                        ),
                        endTime = DateTimeConverter.convertFromApiFormatToTimeFormat(academicEvent.endDateTime),
                        allDayEndDateTime = academicEvent.endDateTime,
                        locations = displayLocations(academicEvent.locations),
                        type = academicEvent.type,
                        timeBetween = calculateTimeRemainingAndPast(
                            LocalDateTime.parse(
                                academicEvent.startDateTime
                            )
                        ),
                        allDay = academicEvent.allDay,
                        datePastOrIsActive = isDatePastOrIsActive(
                            academicEvent.startDateTime,
                            academicEvent.endDateTime
                        )
                    )
                }
                // Second phase for members: fetch the registration count and only then mark the
                // screen as Success.
                if (_uiState.value.member) {
                    val total = getAmountOfAttendees(id, academicEvent.type)
                    _uiState.update {
                        it.copy(
                            eventDetailApiState = EventDetailApiState.Success,
                            amountOfAttendees = total,
                        )
                    }
                }
                Log.d("EventDetailViewModel", "Academic event loaded $academicEvent")
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "ERROR FETCHING EventDetail:", e)
            }
        }
    }

    /**
     *  Fetch course details from backend
     *  @param id the id of the course
     */
    private fun getCourseEvent(id: String) {
        viewModelScope.launch {
            try {
                val course = VivesPlusApi.vivesPlusApiService.getCourseById(id)
                // For all-day courses the start and end times are blank strings, so only dates are
                // shown. This path also stores endDateTime and the group info.
                _uiState.update {
                    it.copy(
                        eventDetailApiState = if (!_uiState.value.member) EventDetailApiState.Success else EventDetailApiState.Loading,
                        description = course.description,
                        group = course.groupInfo,
                        startDateTime = course.startDateTime,
                        startLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(
                            course.startDateTime
                        ),
                        endLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(course.endDateTime),
                        endDateTime = course.endDateTime,
                        startTime = if (course.allDay) "" else DateTimeConverter.convertFromApiFormatToTimeFormat(
                            course.startDateTime
                        ),
                        endTime = if (course.allDay) "" else DateTimeConverter.convertFromApiFormatToTimeFormat(
                            course.endDateTime
                        ),
                        allDayEndDateTime = course.endDateTime,
                        teachers = displayTeachers(course.teachers),
                        locations = displayLocations(course.locations),
                        timeBetween = calculateTimeRemainingAndPast(LocalDateTime.parse(course.startDateTime)),
                        type = course.type,
                        datePastOrIsActive = isDatePastOrIsActive(
                            course.startDateTime,
                            course.endDateTime
                        )
                    )
                }
                // Same member-only second phase as the other event types, here keyed by the
                // course's type string.
                if (_uiState.value.member) {
                    val total = getAmountOfAttendees(id, course.type)
                    _uiState.update {
                        it.copy(
                            eventDetailApiState = EventDetailApiState.Success,
                            amountOfAttendees = total,
                        )
                    }
                }
                Log.d("EventDetailViewModel", "Course loaded")
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "ERROR FETCHING EventDetail:", e)
            }
        }
    }

    /**
     * Fetch cancelled event details from backend
     * @param id the id of the cancelled event
     */
    private fun getCancelledEvent(id: String) {
        viewModelScope.launch {
            try {
                val cancelledEvent = VivesPlusApi.vivesPlusApiService.getCancelledEventById(id)
                // Teachers and locations are cleared to empty strings, and neither allDay nor
                // datePastOrIsActive is written, so those keep their earlier values.
                _uiState.update {
                    it.copy(
                        eventDetailApiState = if (!_uiState.value.member) EventDetailApiState.Success else EventDetailApiState.Loading,
                        description = cancelledEvent.description,
                        group = cancelledEvent.groupInfo,
                        startDateTime = DateTimeConverter.convertToLongDateFormat(cancelledEvent.startDateTime),
                        startLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(
                            cancelledEvent.startDateTime
                        ),
                        endLongDate = DateTimeConverter.convertFromApiFormatToLongDateFormat(
                            cancelledEvent.endDateTime
                        ),
                        startTime = DateTimeConverter.convertFromApiFormatToTimeFormat(
                            cancelledEvent.startDateTime
                        ),
                        endTime = DateTimeConverter.convertFromApiFormatToTimeFormat(cancelledEvent.endDateTime),
                        teachers = "",
                        locations = "",
                        timeBetween = calculateTimeRemainingAndPast(
                            LocalDateTime.parse(
                                cancelledEvent.startDateTime
                            )
                        ),
                        type = cancelledEvent.type,
                    )
                }
                // Same two-phase update; getAmountOfAttendees returns 0 without a request if the
                // type string is empty.
                if (_uiState.value.member) {
                    val total = getAmountOfAttendees(id, cancelledEvent.type)
                    _uiState.update {
                        it.copy(
                            eventDetailApiState = EventDetailApiState.Success,
                            amountOfAttendees = total,
                        )
                    }
                }
                Log.d("EventDetailViewModel", "Course loaded")
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
                Log.e("EventDetailViewModel", "ERROR FETCHING EventDetail:", e)
            }
        }
    }

    /**
     * Format teachers to string
     */
    private fun displayTeachers(teachers: List<TeacherAPIModel>): String {
        // Separates names with a blank line. For example, names A and B become "A\n \nB", and an
        // empty list gives an empty string.
        return teachers.joinToString("\n \n") { teacher -> teacher.name }
    }

    /**
     * Format locations to string
     */
    private fun displayLocations(locations: List<LocationAPIModel>): String {
        // Each location becomes its description, prefixed by its building name and a space when
        // that name is non-null. For example, building "B" with description "1.01" gives "B 1.01".
        return locations.joinToString("\n \n") { location ->
            if (location.buildingName == null) {
                location.description
            } else {
                location.buildingName + " " + location.description
            }
        }
    }

    /**
     * Check if the event is currently active or has already ended
     * @param startDate the start date of the event
     * @param endDate the end date of the event
     */
    private fun isDatePastOrIsActive(startDate: String, endDate: String): Boolean {
        // True when now is strictly between start and end, or strictly after end. This comes down
        // to "now is after start" when start is before end; exactly at the start instant it is
        // false. A malformed timestamp makes parse throw, which the calling fetch catches as
        // Error.
        return (LocalDateTime.now().isAfter(LocalDateTime.parse(startDate)) && LocalDateTime.now()
            .isBefore(
                LocalDateTime.parse(endDate)
            )) || (LocalDateTime.now().isAfter(LocalDateTime.parse(endDate)))
    }

    /**
     * Return the time left until the given time, or that the time has passed
     * @param time
     */
    private fun calculateTimeRemainingAndPast(time: LocalDateTime): String {
        // Positive when the time is in the future, negative once it has passed. Duration's toDays,
        // toHours and toMinutes truncate toward zero.
        val durationUntilTime = Duration.between(LocalDateTime.now(), time)
        // Checks run from days down to minutes. For example, 2 days 5 hours gives "2 days left",
        // 30 hours gives "1 day left", 90 minutes gives "1 hour left", and 59 seconds or any
        // negative span gives "Time has passed".
        return if (durationUntilTime.toDays() > 1) {
            "${durationUntilTime.toDays()} days left"
        } else if (durationUntilTime.toDays() == 1L) {
            "1 day left"
        } else if (durationUntilTime.toHours() > 1) {
            "${durationUntilTime.toHours()} hours left"
        } else if (durationUntilTime.toHours() == 1L) {
            "1 hour left"
        } else if (durationUntilTime.toMinutes() > 1) {
            "${durationUntilTime.toMinutes()} minutes left"
        } else if (durationUntilTime.toMinutes() == 1L) {
            "1 minute left"
        } else {
            "Time has passed"
        }
    }

    /**
     * Set reason of absence
     * @param reason
     */
    fun setReason(reason: String) {
        // Stored as typed; registerAbsence later maps an empty value to a null remark.
        _uiState.update { it.copy(reasonOfAbsence = reason) }
    }

    /**
     * Set boolean to show the dialog to register an absence in the backend
     * @param show boolean to show dialog
     */
    fun setShowRegisterAbsenceDialog(show: Boolean) {
        // Only toggles visibility; registerAbsence also hides the dialog itself when it starts.
        _uiState.update { it.copy(showRegisterAbsenceDialog = show) }
    }

    /**
     * Request an email with the attendees of the event
     * @param eventId the eventId of the event
     */
    fun sendMailOfAttendees(eventId: String) {
        viewModelScope.launch {
            try {
                // The type is filled in by a successful fetch; while it is empty the function
                // returns without a request, toast or state change.
                if (uiState.value.type == "") return@launch
                VivesPlusApi.vivesPlusApiService.sendMailOfAttendees(uiState.value.type, eventId)
                Toast.makeText(context, context.getString(R.string.mail_verstuurd), Toast.LENGTH_SHORT)
                    .show()
                // Sets Success even though the screen may already be in that state, which clears
                // an Error left by an earlier failure.
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Success) }
            } catch (e: Exception) {
                _uiState.update { it.copy(eventDetailApiState = EventDetailApiState.Error) }
            }
        }
    }

    /**
     * Get amount of people who have registered for the event
     * @param id the eventId of the event
     * @param type the type of the event
     */
    private suspend fun getAmountOfAttendees(id: String, type: String): Int {
        val response: EventRegistration
        // An empty type short-circuits to 0, so events whose type string is blank never query the
        // registration endpoint.
        if (type == "") {
            return 0
        }

        // Wraps the raw endpoint result in EventRegistration and returns its total. Any exception
        // propagates to the calling fetch, which then shows Error even though the event itself
        // loaded.
        response = EventRegistration(
            VivesPlusApi.vivesPlusApiService.getAllAttendees(type, id)
        )
        Log.d("EventDetailViewModel", "registration: $response")
        return response.total;
    }


    /**
     * Also called by deleteCustomEvent to close the dialog, both when deletion is refused and
     * after a successful delete.
     */
    fun setShowDeleteDialog(delete: Boolean) {
        _uiState.update { it.copy(showDeleteDialog = delete) }
    }

    /**
     * Shown instead of the delete dialog when the event has registered attendees.
     */
    fun setNoDeleteDialog(noDelete: Boolean) {
        _uiState.update { it.copy(noDeleteDialog = noDelete) }
    }
}
