/*
 * Holds the absence list screen's state in a state flow and fetches absences from the API when
 * created. Calling showDeleteDialog stores the chosen absence id, and deleteAbsence later reads
 * that stored id to delete the absence on the server and drop it from the local list. API failures
 * switch apiState to Error and are logged.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.models.Absence
import be.ralroren.vivesnow.network.APIModels.AbsenceAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for handling the data logic of the List Absences Screen
 */
class ListAbsencesViewModel : ViewModel() {


    /**
     * Starts with an empty list, so the screen has something to show before the first load
     * finishes.
     */
    private val _uiState = MutableStateFlow(ListAbsencesUiState(emptyList()))
    val uiState: StateFlow<ListAbsencesUiState> = _uiState

    /**
     * Loading begins as soon as the view model is created.
     */
    init {
        loadAbsences()
    }

    /**
     * Load absences from the api
     */
    fun loadAbsences() {
        // The launched work is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                val listResult: List<AbsenceAPIModel> =
                    VivesPlusApi.vivesPlusApiService.getAbsences()
                // Each API model is turned into an Absence through its constructor.
                val listAbsence: List<Absence> = listResult.map { Absence(it) }

                _uiState.update { currentState ->
                    currentState.copy(listAbsences = listAbsence, apiState = ListAbsencesAPIState.Success)
                }

            } catch (e: java.lang.Exception) {
                // On failure only apiState changes, so any list already shown is kept.
                _uiState.update { currentState ->
                    currentState.copy(apiState = ListAbsencesAPIState.Error)
                }
                Log.e("ListAbsencesViewModel", "ERROR FETCHING LIST OF ABSENCES", e)
            }
        }
    }

    /**
     * Deletes the selected absence from the api and removes it from the list on the frontend
     */
    fun deleteAbsence() {
        viewModelScope.launch {
            try {
                // The id must have been stored earlier by showDeleteDialog.
                val absenceId = _uiState.value.selectedAbsenceId
                VivesPlusApi.vivesPlusApiService.deleteAbsence(absenceId)
                // Starts a separate reload coroutine whose result later replaces the whole list.
                loadAbsences()

                _uiState.update { currentState ->
                    currentState.copy(
                        listAbsences = currentState.listAbsences.filter {
                            it.id != _uiState.value.selectedAbsenceId
                        },
                        showDeleteDialog = false,
                        apiState = ListAbsencesAPIState.Success
                    )
                }


            } catch (e: java.lang.Exception) {
                // The dialog stays open on failure because showDeleteDialog is not reset here.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = ListAbsencesAPIState.Error
                    )
                }
                Log.e("ListAbsencesViewModel", "ERROR DELETING AN ABSENCE", e)
            }

        }
    }

    /**
     * Function to make the delete dialog visible
     */
    fun showDeleteDialog(absenceId: Long) {
        // Keeps the id so that deleteAbsence knows which absence to remove.
        _uiState.update { currentState ->
            currentState.copy(
                showDeleteDialog = true,
                selectedAbsenceId = absenceId
            )
        }
    }

    /**
     * Function to hide the delete dialog
     */
    fun hideDeleteDialog() {
        // selectedAbsenceId is left as it was.
        _uiState.update { currentState ->
            currentState.copy(
                showDeleteDialog = false
            )
        }
    }
}
