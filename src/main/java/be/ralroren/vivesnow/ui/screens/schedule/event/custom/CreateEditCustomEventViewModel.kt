/*
 * Keeps the form state for creating or editing a custom schedule event, including the colleague
 * picker, in one MutableStateFlow that the screen observes through uiState. Editing starts with
 * loadCustomEvent, which fills the form from the API; creating starts with loadScreenData. Both
 * then load the field of study, the colleagues for it and the list of fields of study, in that
 * order. Setters and toggles change single fields. createCustomEvent and updateCustomEvent run
 * checkForm first and only then send the event, with the signed-in member added, and navigate back
 * once the request succeeds.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.CustomEvent
import be.ralroren.vivesnow.models.CustomEventLocation
import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.models.Member
import be.ralroren.vivesnow.network.APIModels.PostCustomEventAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * contex is kept for the whole ViewModel's life and is used for string resources and preferences
 * in checkForm, loadMemberFieldOfStudy and changeFieldOfStudy.
 */
class CreateEditCustomEventViewModel (private val contex: Context): ViewModel() {
    private val _uiState = MutableStateFlow(CreateEditCustomEventUiState())
    val uiState: StateFlow<CreateEditCustomEventUiState> = _uiState.asStateFlow()

    /**
     * Uses the passed context, not contex, for the kul number lookup. If that preference is
     * missing, the !! throws inside the try and the screen gets the Error state without any field
     * being filled.
     */
    fun loadCustomEvent(id: String, context: Context) {
        viewModelScope.launch {
            try {
                val kulNumber = PreferencesManager().getStringFromPreferences(
                    context,
                    context.getString(R.string.pref_kul_number)
                )!!
                val customEvent = VivesPlusApi.vivesPlusApiService.getCustomEventById(id)
                // Each teacher is fetched by kul number in its own request, one after another, so
                // the wait grows with the number of teachers.
                val colleagues = customEvent.teachers.map { Member(
                    VivesPlusApi.vivesPlusApiService.getMemberByKulNumber(it.kulNumber))
                }
                // The signed-in user is left out, so the list holds only the other teachers the
                // user can pick or remove; putCustomEvent adds them back as an owner.
                val selectedColleagues = colleagues.filter { it.kulNumber != kulNumber }

                val title = customEvent.description
                // The API strings are read as ISO local date-times with no offset; any other
                // format throws and ends in the Error state. Date and time are split so the
                // separate pickers can edit them.
                val startDate = LocalDateTime.parse(customEvent.startDateTime).toLocalDate()
                val endDate = LocalDateTime.parse(customEvent.endDateTime).toLocalDate()
                val startTime = LocalDateTime.parse(customEvent.startDateTime).toLocalTime()
                val endTime = LocalDateTime.parse(customEvent.endDateTime).toLocalTime()
                // Only the first location is shown; an event with none gets an empty location.
                val location = if (customEvent.locations.isEmpty()) "" else customEvent.locations.first().description
                val allDay = customEvent.allDay

                _uiState.update { it.copy(
                    title = title,
                    startDate = startDate,
                    endDate = endDate,
                    startTime = startTime,
                    endTime = endTime,
                    location = location,
                    allDay = allDay,
                    selectedColleagues = selectedColleagues
                ) }

                // The order matters: loadColleagues searches by the fieldOfStudyId that
                // loadMemberFieldOfStudy sets. Each of the three catches its own errors, so a
                // failure in one does not stop the others.
                loadMemberFieldOfStudy()
                loadColleagues()
                loadFieldOfStudies()
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
                Log.e("CreateEditCustomEventViewModel", "Error loading custom event", e)
            }
        }
    }

    /**
     * checkForm runs synchronously and sets errorMessage, so an invalid form shows its message and
     * no request starts.
     */
    fun createCustomEvent(navigateBack: () -> Unit) {
        if (checkForm()){
            postCustomEvent(navigateBack)
        }
    }

    fun updateCustomEvent(id: String, navigateBack: () -> Unit) {
        if (checkForm()){
            putCustomEvent(id, navigateBack)
        }
    }

    private fun putCustomEvent(id: String, navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                // The dates are built from the date and time exactly as they are in the state. The
                // current member is fetched again here so the saved teacher list includes them.
                val customEvent = CustomEvent(
                    _uiState.value.title,
                    LocalDateTime.of(_uiState.value.startDate, _uiState.value.startTime),
                    LocalDateTime.of(_uiState.value.endDate, _uiState.value.endTime),
                    CustomEventLocation(_uiState.value.location),
                    _uiState.value.selectedColleagues + Member(VivesPlusApi.vivesPlusApiService.getMe("members")),
                    _uiState.value.allDay
                )

                val apiModel = PostCustomEventAPIModel(customEvent)
                val response = VivesPlusApi.vivesPlusApiService.updateCustomEvent(id, apiModel)
                // Navigation happens only after the request succeeds. On failure, a failed status
                // included, the screen stays and shows the Error state.
                if (!response.isSuccessful) throw HttpException(response)
                navigateBack()
            }
            catch (e: Exception) {
                _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
                Log.e("CreateEditCustomEventViewModel", "Error updating custom event", e)
            }
        }
    }

    /**
     * The current member is added to the selected colleagues, which loadCustomEvent leaves out, so
     * the creator is always among the event's teachers.
     */
    private fun postCustomEvent(navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                val currentMember = Member(VivesPlusApi.vivesPlusApiService.getMe("members"))
                val selectedColleagues = _uiState.value.selectedColleagues + currentMember
                // For an all-day event both ends are set to midnight of their dates, whatever
                // times the pickers hold. For example, an all-day start of 14:30 is sent as 00:00.
                val customEvent = CustomEvent(
                    _uiState.value.title,
                    if (_uiState.value.allDay) LocalDateTime.of(_uiState.value.startDate, LocalTime.of(
                        0,
                        0
                    )) else LocalDateTime.of(_uiState.value.startDate, _uiState.value.startTime),
                    if (_uiState.value.allDay) LocalDateTime.of(_uiState.value.endDate, LocalTime.of(
                        0,
                        0
                    )) else LocalDateTime.of(_uiState.value.endDate, _uiState.value.endTime),
                    CustomEventLocation(_uiState.value.location),
                    selectedColleagues,
                    _uiState.value.allDay
                )

                val apiModel = PostCustomEventAPIModel(customEvent)
                val response = VivesPlusApi.vivesPlusApiService.createEvent(apiModel)
                // A failed status does not throw by itself; it has to reach the catch as well.
                if (!response.isSuccessful) throw HttpException(response)

                navigateBack()
            }
            catch (e: Exception) {
                _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
                Log.e("CreateEditCustomEventViewModel", "Error saving custom event", e)
            }
        }
    }

    // Setters

    fun setAllDay(value: Boolean) {
        _uiState.update { it.copy(allDay = value) }
    }

    fun setTitle(value: String) {
        _uiState.update { it.copy(title = value) }
    }

    fun setLocation(value: String) {
        _uiState.update { it.copy(location = value) }
    }

    /**
     * The picker's epoch millis are the day's UTC midnight, so they are read in UTC and the stored
     * date does not depend on the device's zone.
     */
    fun setStartDate(selectedDate: Long) {
        val date = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(selectedDate),
            ZoneOffset.UTC
        ).toLocalDate()
        _uiState.update { it.copy(startDate = date) }
    }

    fun setStartTime(value: LocalTime) {
        _uiState.update { it.copy(startTime = value) }
    }

    /**
     * Reads the picker millis in UTC as setStartDate does, so both ends use the same rule.
     */
    fun setEndDate(selectedDate: Long) {
        val date = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(selectedDate),
            ZoneOffset.UTC
        ).toLocalDate()
        _uiState.update { it.copy(endDate = date) }
    }

    fun setEndTime(value: LocalTime) {
        _uiState.update { it.copy(endTime = value) }
    }

    /**
     * Each toggle flips one picker's visibility flag. Calling a toggle twice leaves the flag as it
     * was.
     */
    fun toggleStartDatePicker() {
        _uiState.update { it.copy(showStartDatePicker = !_uiState.value.showStartDatePicker) }
    }

    fun toggleEndDatePicker() {
        _uiState.update { it.copy(showEndDatePicker = !_uiState.value.showEndDatePicker) }
    }

    fun toggleStartTimePicker() {
        _uiState.update { it.copy(showStartTimePicker = !_uiState.value.showStartTimePicker) }
    }

    fun toggleEndTimePicker() {
        _uiState.update { it.copy(showEndTimePicker = !_uiState.value.showEndTimePicker) }
    }

    /**
     * Time checks run only for timed events and return at once. The date checks then pick the
     * first failing rule in order: start after end, end in the past, empty title. Only one message
     * is ever shown. For example, start 10:00 and end 09:00 on the same date gives
     * error_start_after_end_same_day before any date check runs.
     */
    private fun checkForm(): Boolean {
        if(!_uiState.value.allDay) {
            if (isStartTimeAfterEndTimeOnSameDay()) {
                // Start time must be before end time
                _uiState.update {
                    it.copy(
                        errorMessage = contex.getString(R.string.error_start_after_end_same_day),
                        formValid = false
                    )
                }
                return false
            } else if (isStartTimeAndEndTimeTheSame()) {
                // Start time must be before end time
                _uiState.update {
                    it.copy(
                        errorMessage = contex.getString(R.string.error_start_is_end),
                        formValid = false
                    )
                }
                return false
            }
        }

        if (isStartDateLaterThanEndDate()) {
            // Start date must be before end date
            _uiState.update {
                it.copy(
                    errorMessage = contex.getString(R.string.error_start_before_end),
                    formValid = false
                )
            }
        } else if (isEndDateInPast()) {
            // End date must not be in the past
            _uiState.update {
                it.copy(
                    errorMessage = contex.getString(R.string.error_end_in_past),
                    formValid = false
                )
            }
        } else if (isTitleEmpty()) {
            // Title must not be empty
            _uiState.update {
                it.copy(
                    errorMessage = contex.getString(R.string.error_title_empty),
                    formValid = false
                )
            }
        } else {
            // A valid form clears any earlier message.
            _uiState.update { it.copy(errorMessage = "", formValid = true) }
        }

        return _uiState.value.formValid
    }

    private fun isTitleEmpty(): Boolean {
        // Only the exact empty string fails; a title of spaces passes.
        return _uiState.value.title == ""
    }

    private fun isStartDateLaterThanEndDate(): Boolean {
        return _uiState.value.startDate > _uiState.value.endDate
    }

    private fun isStartTimeAfterEndTimeOnSameDay(): Boolean {
        return (_uiState.value.startDate == _uiState.value.endDate) && (_uiState.value.startTime > _uiState.value.endTime)
    }

    private fun isEndDateInPast(): Boolean {
        // Uses today's date in the device's zone, so an end date of today is accepted.
        return _uiState.value.endDate < LocalDate.now()
    }

    private fun isStartTimeAndEndTimeTheSame(): Boolean {
        // Seconds and nanos are dropped, so 10:00:30 and 10:00:00 on the same date count as equal
        // and are rejected.
        return _uiState.value.startTime.withSecond(0).withNano(0) == _uiState.value.endTime.withSecond(0).withNano(0) && _uiState.value.startDate == _uiState.value.endDate
    }

    // Add colleagues
    fun loadScreenData() {
        viewModelScope.launch {
            try {
                loadMemberFieldOfStudy()
                loadColleagues()
                loadFieldOfStudies()
            }
            catch (e: Exception) {
                _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
            }
        }

    }

    private suspend fun loadColleagues() {
        try {
            // The query and field of study are captured before the request so the stale-response
            // check below can compare them with the state afterwards.
            val query = _uiState.value.searchQuery
            val fieldOfStudyId = _uiState.value.fieldOfStudyId
            val colleagues = when (query) {
                "" -> VivesPlusApi.vivesPlusApiService.searchMembers(fieldOfStudyId.toInt()).map { Member(it) }
                else -> VivesPlusApi.vivesPlusApiService.searchMembers(fieldOfStudyId.toInt(), query).map { Member(it) }
            }
            // A response for a query or field of study that has changed since is dropped, so the
            // last one asked for sets the list.
            _uiState.update { if (it.searchQuery != query || it.fieldOfStudyId != fieldOfStudyId) it else it.copy(colleagues = colleagues) }
        }
        catch (e: Exception) {
            _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading colleagues", e)
        }
    }

    private suspend fun loadFieldOfStudies() {
        try {
            val fieldOfStudies = VivesPlusApi.vivesPlusApiService.getFieldOfStudies().map { FieldOfStudy(it) }
            // Success is set here, by the last loader, once the field-of-study list arrives.
            _uiState.update { it.copy(fieldOfStudies = fieldOfStudies, apiState = CreateEditCustomEventAPIState.Success) }
        }
        catch (e: Exception) {
            _uiState.update {  it.copy(apiState = CreateEditCustomEventAPIState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading field of studies", e)
        }
    }

    private suspend fun loadMemberFieldOfStudy() {
        try {
            // A field of study stored in preferences wins. Otherwise the member's first field of
            // study is used. If the member has none, first() throws and the catch sets Error.
            val id = if (PreferencesManager().getIntFromPreferences(
                contex,
                contex.getString(R.string.fieldofstudyid)
            ) != null)
                PreferencesManager().getIntFromPreferences(
                    contex,
                    contex.getString(R.string.fieldofstudyid)
                )!!
            else
                Me(VivesPlusApi.vivesPlusApiService.getMe("members")).fieldOfStudies.first().id.toInt()
            _uiState.update { it.copy(fieldOfStudyId = id.toLong()) }
        }
        catch (e: Exception) {
            _uiState.update { it.copy(apiState = CreateEditCustomEventAPIState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading member field of study", e)
        }
    }

    /**
     * Writing the preference first makes later loadMemberFieldOfStudy calls pick this field. The
     * colleague list is then reloaded for it.
     */
    fun changeFieldOfStudy(id: Long) {
        viewModelScope.launch {
            PreferencesManager().writeIntToPreferences(
                contex,
                contex.getString(R.string.fieldofstudyid),
                id.toInt()
            )
            _uiState.update { it.copy(fieldOfStudyId = id) }
            loadColleagues()
        }
    }

    /**
     * No duplicate check is made here. The screen can call checkIfColleagueIsSelected, which
     * relies on Member's equals.
     */
    fun addColleague(colleague: Member) {
        _uiState.update { it.copy(selectedColleagues = it.selectedColleagues + colleague) }
    }

    fun checkIfColleagueIsSelected(colleague: Member): Boolean {
        return _uiState.value.selectedColleagues.contains(colleague)
    }

    /**
     * Removes the member chosen through showDeleteDialog; the !! throws if none is chosen. Unlike
     * the overload below, it leaves selectedColleague and the dialog flag as they are. List minus
     * drops only the first equal entry.
     */
    fun removeColleague() {
        val colleague = _uiState.value.selectedColleague!!
        _uiState.update { it.copy(selectedColleagues = it.selectedColleagues - colleague)}
    }

    fun removeColleague(colleague: Member) {
        _uiState.update { it.copy(selectedColleagues = it.selectedColleagues - colleague, selectedColleague = null)}
    }

    /**
     * Each call starts its own search, so several can overlap; the check in loadColleagues keeps
     * only the result for the latest query.
     */
    fun setSearchQuery(query: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(searchQuery = query) }
            loadColleagues()
        }
    }

    /**
     * Stores the member for the parameterless removeColleague, which runs after the dialog's
     * confirmation.
     */
    fun showDeleteDialog(member: Member) {
        _uiState.update { it.copy(showDeleteDialog = true, selectedColleague = member) }
    }

    /**
     * Clearing selectedColleague here means the parameterless removeColleague would throw if it
     * were called after dismissal.
     */
    fun dismissDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = false, selectedColleague = null) }
    }
}
