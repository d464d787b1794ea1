/*
 * Fetches the student's registrations from the API and publishes them, with the request's outcome,
 * through one state flow. Building the view model starts the first load, and loadRegistrations can
 * be called again to retry. Each call launches its own coroutine in viewModelScope, so the work is
 * cancelled when the view model is cleared.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.models.StudentRegistration
import be.ralroren.vivesnow.network.VivesPlusApi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RegistrationsViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(RegistrationsUiState())
    val uiState: StateFlow<RegistrationsUiState> = _uiState.asStateFlow()

    init {
        loadRegistrations()
    }

    fun loadRegistrations() {
        viewModelScope.launch {
            try {
                val response = VivesPlusApi.vivesPlusApiService.getStudentRegistrations()
                // Each response item is wrapped in a StudentRegistration; a throw while mapping
                // also ends in the Error branch.
                val registrations = response.map { StudentRegistration(it) }
                _uiState.update {
                    it.copy(
                        apiState = RegistrationsAPIState.Success,
                        registrations = registrations
                    )
                }
            } catch (e: Exception) {
                // Only the API state changes here, so the earlier list stays; the exception is
                // logged, not rethrown.
                _uiState.update { it.copy(apiState = RegistrationsAPIState.Error) }
                Log.e("RegistrationsViewModel", "Error loading student registrations: ${e.message}")
            }
        }
    }
}
