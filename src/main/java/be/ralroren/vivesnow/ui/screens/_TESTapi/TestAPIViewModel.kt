/*
 * Keeps the campus-list request state for a screen as a StateFlow. Creating the view model starts
 * one fetch right away in viewModelScope. The result replaces only apiState in the current state:
 * Success carries the fetched list, and any exception gives Error.
 */
package be.ralroren.vivesnow.ui.screens._TESTapi

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TestAPIViewModel : ViewModel() {

    /**
     * Only campusCall changes this state, and it always goes through update on the private flow.
     */
    private val _uistate = MutableStateFlow(TestAPIUiState(emptyList()))
    val uistate: StateFlow<TestAPIUiState> = _uistate

    init {
        this.campusCall()
    }

    /**
     * Each call launches a new coroutine and nothing cancels an earlier one, so with overlapping
     * calls the state of whichever finishes last wins.
     */
    fun campusCall() {
        viewModelScope.launch {
            try {
                val result = VivesPlusApi.vivesPlusApiService.getCampusList()
                // update copies the current state, so fields other than apiState are kept.
                _uistate.update { currentStartUiState -> 
                    currentStartUiState.copy(
                        apiState = CampusApiState.Success(result)
                    )
                }
                Log.d("TestAPIViewModel","list loaded")
            }catch (e: Exception){
                _uistate.update { currentStartUiState ->
                    currentStartUiState.copy(
                        apiState = CampusApiState.Error
                    )
                }
                Log.e("TestAPIViewModel","ERROR FETCHING CAMPUS:",e)
            }
        }

    }
}
