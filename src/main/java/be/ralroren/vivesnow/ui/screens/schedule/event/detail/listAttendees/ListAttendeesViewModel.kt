/*
 * Loads an event's attendees and its title from the API and exposes them as a read-only state
 * flow. The screen calls loadRegistrations, which fetches attendees, then the event, and publishes
 * both in one state update. Any exception, including an unsupported event type, switches the state
 * to Error.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.listAttendees

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.models.EventRegistration
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ListAttendeesViewModel: ViewModel() {
    private val _uiState = MutableStateFlow(ListAttendeesUiState())
    val uiState: StateFlow<ListAttendeesUiState> = _uiState.asStateFlow()

    /**
     * Picks the endpoint by event type; any other type, such as EMPTY, yields null.
     */
    private suspend fun getEvent(eventId: String, eventType: EventType): Event? {
        return when (eventType) {
            EventType.COURSE -> Event(VivesPlusApi.vivesPlusApiService.getCourseById(eventId))

            EventType.ACADEMIC -> Event(
                VivesPlusApi.vivesPlusApiService.getAcademicEventById(
                    eventId
                )
            )

            EventType.CUSTOM -> Event(VivesPlusApi.vivesPlusApiService.getCustomEventById(eventId))
            else -> null
        }
    }

    fun loadRegistrations(
        eventId: String,
        eventType: EventType
    ) {
        viewModelScope.launch {
            try {
                // The lowercased enum name is passed as the event kind, e.g. COURSE is sent as
                // "course".
                val apiRegistrations = VivesPlusApi.vivesPlusApiService.getAllAttendees(eventType.name.lowercase(), eventId)
                val eventRegistration = EventRegistration(apiRegistrations)
                Log.d(
                    "ListAttendeesViewModel",
                    "registrations (no limit): ${eventRegistration.registrations.size}"
                )
                // A null event from an unsupported type throws here, so the catch below reports
                // Error instead of publishing partial data.
                val event = getEvent(eventId, eventType)!!
                // Newest registrations come first; the count uses the unsorted list, which has the
                // same size.
                _uiState.update { currentState ->
                    currentState.copy(
                        registrations = eventRegistration.registrations.sortedByDescending { it.timestamp },
                        apiState = ListAttendeesApiState.Success,
                        amountOfRegistration = eventRegistration.registrations.size,
                        title = event.title,
                        eventId = eventId,
                        eventType = eventType
                    )
                }
            } catch (e: Exception) {
                // Only apiState changes, so registrations and title from an earlier successful
                // load stay in place.
                _uiState.update {
                    it.copy(
                        apiState = ListAttendeesApiState.Error,
                    )
                }
                Log.e("ListAttendeesViewModel", "Error loading registrations", e)
            }
        }
    }
}
