/*
 * Holds the schedule screen's state in one StateFlow of ScheduleUiState and fills it from stored
 * preferences and the VivesPlus events API. On creation it reads the two-day-view flag, then
 * starts the role lookup and the first event load. Later calls re-centre the window on a date,
 * refresh it, or extend it forward or backward. Every event list is passed through
 * fillWithEmptyEvents, so each day in the requested range has at least one entry. Failures set
 * apiState to ScheduleApiState.Error and leave the old events in place.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.models.createEmptyEvent
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Needs a Context to read string resources for preference keys and to read and write preferences.
 */
class UurroosterViewModel(private val context: Context) : ViewModel() {
    /**
     * Starts with no events; the screen shows the state's defaults until the first load completes.
     */
    private val _uiState = MutableStateFlow(ScheduleUiState(listOf()))
    val uiState: StateFlow<ScheduleUiState> = _uiState

    private val TWO_WEEKS_IN_DAYS = 14L
    private val ONE_MONTH_IN_DAYS = 30L
    private val INITIAL_LOAD_MONTHS = 2L

    /**
     * loadScheduleView runs inline, but loadMember and loadEventsStartingFromToday each launch
     * their own coroutine, so the role and the events may arrive in either order.
     */
    init {
        viewModelScope.launch {
            loadScheduleView()
            loadMember()
            loadEventsStartingFromToday()
        }
    }

    private fun loadScheduleView() {
        val prefs = PreferencesManager()
        val localView = prefs.getBoolFromPreferences(context, context.getString(R.string.twodayview))
        // A preference that was never written comes back as null and is treated as the normal (not
        // two-day) view.
        _uiState.update { currentState -> currentState.copy(twoDayView = localView ?: false) }
    }

    private fun loadMember() {
        viewModelScope.launch {
            try {
                val prefs = PreferencesManager()
                // The !! throws when no role is stored; the generic Exception branch below catches
                // it and sets an error state.
                val role = prefs.getStringFromPreferences(context, context.getString(R.string.pref_role))!!
                // member is true only for the exact string "member"; any other stored role gives
                // false.
                _uiState.update { currentState ->
                    currentState.copy(member = role == "member")
                }
            } catch (e: HttpException) {
                // HTTP failures carry the server message and status code into the error state.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error(e.message(), e.code()),
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING ROLE:", e)
            } catch (e: Exception) {
                // Any other failure, including the missing-role case, uses the error state's
                // default values.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error(),
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING ROLE:", e)
            }
        }
    }

    /**
     * Only showDatePicker changes; events is copied over unchanged.
     */
    fun toggleDatePicker() {
        _uiState.update { currentState ->
            currentState.copy(
                events = _uiState.value.events,
                showDatePicker = !_uiState.value.showDatePicker
            )
        }
    }

    /**
     * Lets the UI clear the resetKey flag that getEventsFromDate sets to true.
     */
    fun changeResetKey(reset: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(
                resetKey = reset
            )
        }
    }

    /**
     * Replaces the loaded events with a 30-day window around the given day. For day D the window
     * runs from D−14 to D+16, so D sits near its middle.
     */
    fun getEventsFromDate(localDateTime: LocalDateTime) {
        viewModelScope.launch {
            try {
                val month = localDateTime.toLocalDate()
                val monthStart = month.minusDays(TWO_WEEKS_IN_DAYS)
                // monthEnd is measured from monthStart, not from month: D−14 plus 30 days gives
                // D+16.
                val monthEnd = monthStart.plusDays(ONE_MONTH_IN_DAYS)

                val newEvents = VivesPlusApi.vivesPlusApiService.getEvents(
                    monthStart.toString(),
                    monthEnd.toString()
                ).map { Event(it) }
                val alleEvents = fillWithEmptyEvents(newEvents, monthStart, monthEnd)

                // Besides the new events, the chosen day becomes selectedDate at midnight and
                // resetKey is raised so the UI can react to the jump.
                _uiState.update { currentState ->
                    currentState.copy(
                        events = alleEvents,
                        apiState = ScheduleApiState.Success(alleEvents),
                        selectedDate = month.atStartOfDay(),
                        resetKey = true
                    )
                }
            } catch (e: HttpException) {
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error(e.message(), e.code()),
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING ROLE:", e)
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error()
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING Uurrooster:", e)
            }
        }
    }

    /**
     * Re-fetches exactly the span the current events cover, from the earliest start day to the
     * latest end day. selectedDate is left as it is.
     */
    fun loadEventsFromRefresh() {
        viewModelScope.launch {
            try {
                val oudeEvents = _uiState.value.events
                // With no loaded events both ends fall back to today, so only today is fetched and
                // filled.
                val monthStart = oudeEvents.minByOrNull { it.startTime }?.startTime?.toLocalDate() ?: LocalDate.now()
                val monthEnd =  oudeEvents.maxByOrNull { it.endTime }?.endTime?.toLocalDate() ?: LocalDate.now()
                val newEvents =
                    VivesPlusApi.vivesPlusApiService.getEvents(
                        monthStart.toString(),
                        monthEnd.toString(),
                    ).map { Event(it) }
                val alleEvents = fillWithEmptyEvents(newEvents, monthStart, monthEnd)
                _uiState.update { currentState ->
                    currentState.copy(
                        events = alleEvents,
                        apiState = ScheduleApiState.Success(alleEvents),
                    )
                }
            } catch (e: HttpException) {
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error(e.message(), e.code()),
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING ROLE:", e)
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ScheduleApiState.Error(),
                    )
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING Uurrooster:", e)
            }
        }
    }

    /**
     * First load, called from init: from 14 days before today to two calendar months after that
     * start, with today selected.
     */
    private fun loadEventsStartingFromToday() {
        viewModelScope.launch {
            try {
                val today = LocalDate.now()
                val startDate = today.minusDays(TWO_WEEKS_IN_DAYS)
                val endDate = startDate.plusMonths(INITIAL_LOAD_MONTHS)

                val newEvents = VivesPlusApi.vivesPlusApiService.getEvents(
                    startDate.toString(), endDate.toString()
                ).map { Event(it) }
                val alleEvents = fillWithEmptyEvents(newEvents, startDate, endDate)

                _uiState.update { currentState ->
                    currentState.copy(
                        events = alleEvents,
                        apiState = ScheduleApiState.Success(alleEvents),
                        selectedDate = today.atStartOfDay()
                    )
                }
            } catch (e: HttpException) {
                _uiState.update { currentState ->
                    currentState.copy(apiState = ScheduleApiState.Error(e.message(), e.code()))
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING ROLE:", e)
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(apiState = ScheduleApiState.Error())
                }
                Log.e("UurroosterViewModel", "ERROR FETCHING Uurrooster:", e)
            }
        }
    }

    fun loadMoreEvents() {
        // Only one forward or backward page load may run at a time; extra calls return at once
        // while the flag is set.
        if (_uiState.value.isPaginating) return
        viewModelScope.launch {
            // The flag is set inside the coroutine and cleared in finally, so a failed request
            // doesn't block later paging.
            _uiState.update { it.copy(isPaginating = true) }
            try {
                val oudeEvents = _uiState.value.events
                // Fetches 30 days starting at the latest loaded end day; with no events this runs
                // from today to today plus 30.
                val newEvents = VivesPlusApi.vivesPlusApiService.getEvents(
                    (oudeEvents.maxByOrNull { it.endTime }?.endTime?.toLocalDate() ?: LocalDate.now()).toString(),
                    (oudeEvents.maxByOrNull { it.endTime }?.endTime?.toLocalDate() ?: LocalDate.now()).plusDays(ONE_MONTH_IN_DAYS).toString()
                ).map { Event(it) }
                // The fetch starts on the last loaded day, so events may arrive twice; distinct()
                // drops entries that Event's equality treats as the same.
                val alleEvents = (oudeEvents + newEvents).distinct()
                // Refills from the earliest loaded day to 30 days past the latest end day. Old
                // placeholders are still in the list, so they count as covering their own days.
                val nieuwAlleEvents = fillWithEmptyEvents(
                    events = alleEvents,
                    startDate = oudeEvents.minOfOrNull { it.startTime.toLocalDate() } ?: LocalDate.now(),
                    endDate = oudeEvents.maxOfOrNull { it.endTime.toLocalDate() }?.plusDays(ONE_MONTH_IN_DAYS) ?: LocalDate.now().plusDays(ONE_MONTH_IN_DAYS)
                )

                _uiState.update { it.copy(events = nieuwAlleEvents, apiState = ScheduleApiState.Success(nieuwAlleEvents)) }
            } catch (e: HttpException) {
                _uiState.update { it.copy(apiState = ScheduleApiState.Error(e.message(), e.code())) }
                Log.e("UurroosterViewModel", "ERROR FETCHING MORE EVENTS:", e)
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = ScheduleApiState.Error()) }
                Log.e("UurroosterViewModel", "ERROR FETCHING MORE EVENTS:", e)
            } finally {
                _uiState.update { it.copy(isPaginating = false) }
            }
        }
    }

    /**
     * Fetches the 30 days before the earliest loaded event. If the earliest start day is E, the
     * request covers E−31 to E−1.
     */
    fun loadPreviousEvents() {
        if (_uiState.value.isPaginating) return
        viewModelScope.launch {
            _uiState.update { it.copy(isPaginating = true) }
            try {
                val oudeEvents = _uiState.value.events
                val endDate = (oudeEvents.minByOrNull { it.startTime }?.startTime?.toLocalDate() ?: LocalDate.now()).minusDays(1)
                val startDate = endDate.minusDays(ONE_MONTH_IN_DAYS)
                val newEvents = VivesPlusApi.vivesPlusApiService.getEvents(
                    startDate.toString(),
                    endDate.toString()
                ).map { Event(it) }
                val alleEvents = (oudeEvents + newEvents).distinct()
                // Fills from the new start to the latest loaded end day; with no prior events it
                // stops at endDate.
                val nieuwAlleEvents = fillWithEmptyEvents(
                    events = alleEvents,
                    startDate = startDate,
                    endDate = oudeEvents.maxOfOrNull { it.endTime.toLocalDate() } ?: endDate
                )
                _uiState.update { it.copy(events = nieuwAlleEvents, apiState = ScheduleApiState.Success(nieuwAlleEvents)) }
            } catch (e: HttpException) {
                _uiState.update { it.copy(apiState = ScheduleApiState.Error(e.message(), e.code())) }
                Log.e("UurroosterViewModel", "ERROR FETCHING PREVIOUS EVENTS:", e)
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = ScheduleApiState.Error()) }
                Log.e("UurroosterViewModel", "ERROR FETCHING PREVIOUS EVENTS:", e)
            } finally {
                _uiState.update { it.copy(isPaginating = false) }
            }
        }
    }

    /**
     * Adds a createEmptyEvent placeholder for each day in the range, both ends included, that no
     * event covers. An event covers every day from its start day to its end day, so a multi-day
     * event fills each day it spans.
     */
    private fun fillWithEmptyEvents(
        events: List<Event>,
        startDate: LocalDate,
        endDate: LocalDate
    ): List<Event> {
        // Start to start+2 gives daysBetween 2 and dates for 3 days. If endDate is before
        // startDate the count is negative, 0..negative is empty, and no placeholders are added.
        val daysBetween = ChronoUnit.DAYS.between(startDate, endDate)

        // Generate a list of all dates in the range
        val allDates = (0..daysBetween).map { startDate.plusDays(it) }

        // Find dates without any events
        val datesWithoutEvents = allDates.filter { date ->
            events.none { date >= it.startTime.toLocalDate() && date <= it.endTime.toLocalDate() }
        }

        // Create empty events for each date without events
        val emptyEvents = datesWithoutEvents.map { date ->
            createEmptyEvent(date)
        }

        // Combine existing events and empty events, then sort by start time
        return (events + emptyEvents).sortedBy { it.startTime }
    }

    /**
     * Flips the view first and then writes the value read back from the state, so the stored
     * preference matches the newly shown view.
     */
    fun toggleCalenderView() {
        _uiState.update { currentState ->
            currentState.copy(
                twoDayView = !currentState.twoDayView,
            )
        }
        val prefs = PreferencesManager()
        prefs.writeBoolToPreferences(context, context.getString(R.string.twodayview), _uiState.value.twoDayView)
    }
}
