package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.models.Study
import be.ralroren.vivesnow.network.VivesPlusApi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel class responsible for managing the state and business logic of the Current Studies screen.
 */
class CurrentStudiesViewModel() : ViewModel() {

    // Mutable state flow representing the Ui state of the Current Studies screen
    private val _uiState: MutableStateFlow<CurrentStudiesUiState> =
        MutableStateFlow(CurrentStudiesUiState())
    val uiState: StateFlow<CurrentStudiesUiState> = _uiState.asStateFlow()

    /**
     * Loading is the default state, so the first load starts here without any call from the
     * screen.
     */
    init {
        // Load studies when the ViewModel is initialized
        loadStudies()
    }

    /**
     * Loads the user's studies from the API and updates the Ui state accordingly.
     */
    fun loadStudies() {
        viewModelScope.launch {
            try {
                val studies =
                    VivesPlusApi.vivesPlusApiService.getStudiesForMember()
                        .map { Study(it) }
                // A successful load replaces the whole list.
                _uiState.update { it.copy(apiState = CurrentStudiesAPIState.Success, studies = studies) }
            } catch (e: Exception) {
                // Only apiState changes, so studies from an earlier successful load are kept.
                _uiState.update { it.copy(apiState = CurrentStudiesAPIState.Error) }
                Log.e("CurrentStudiesViewModel", "Error loading studies: ${e.message}")
            }
        }
    }

    /**
     * Deletes the study with the specified studyId and updates the Ui state accordingly.
     *
     */
    fun deleteStudy() {
        viewModelScope.launch {
            try {
                // The id comes from the last showDialog call and is read before the request is
                // sent. It stays 0 if showDialog was never called.
                val studyId = _uiState.value.studyId
                VivesPlusApi.vivesPlusApiService.deleteStudy(studyId)
                // The removed study is filtered out of the local list instead of reloading
                // everything from the API.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = CurrentStudiesAPIState.Success,
                        studies = currentState.studies.filter { it.id != studyId }
                    )
                }
            } catch (e: Exception) {
                // The list is left unchanged on failure, so the study stays visible.
                _uiState.update { it.copy(apiState = CurrentStudiesAPIState.Error) }
                Log.e("CurrentStudiesViewModel", "Error deleting study: ${e.message}")
            }
        }
    }

    /**
     * Shows the dialog for confirming the deletion of a study.
     *
     * @param id The ID of the study to be deleted.
     */
    fun showDialog(id: Long) {
        _uiState.update { it.copy(showDialog = true, studyId = id) }
    }

    /**
     * Dismisses the dialog.
     */
    fun dismissDialog() {
        // studyId is kept after dismissing, so a later deleteStudy still targets it.
        _uiState.update { it.copy(showDialog = false) }
    }
}
