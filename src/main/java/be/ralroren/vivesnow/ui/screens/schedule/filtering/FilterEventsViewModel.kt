/*
 * Loads the event filter from the API when created and keeps it in step as options are checked or
 * unchecked. The initial load and each toggle both end in one of two ways. Either the whole filter
 * is fetched again and stored with Success, or any exception switches apiState to Error.
 */
package be.ralroren.vivesnow.ui.screens.schedule.filtering

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.models.Code
import be.ralroren.vivesnow.models.EventFilter
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FilterEventsViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(FilterEventsUiState())
    val uiState: StateFlow<FilterEventsUiState> = _uiState.asStateFlow()

    init {
        loadInitialSettings()
    }

    private fun loadInitialSettings() {
        viewModelScope.launch {
            try {
                // Runs once from init, and the state stays Loading until this call returns or
                // fails.
                val eventFilterApiModel = VivesPlusApi.vivesPlusApiService.getEventsFilter()
                val eventFilter = EventFilter(eventFilterApiModel)

                _uiState.update{
                    it.copy(
                        apiState = FilterEventsApiState.Success,
                        filter = eventFilter
                    )
                }
            }catch (err: Exception){
                _uiState.update {
                    // filter keeps its previous value, so it stays null if this first load fails.
                    it.copy(apiState = FilterEventsApiState.Error)
                }
                Log.e("FilterEventsViewModel", "Error loading initial settings", err)
            }

        }
    }

    /**
     * A checked option is posted and an unchecked one is deleted. The code uses the lower-case
     * name of the Code constant.
     */
    fun toggleOption(
        optionId: Int,
        code: Code,
        isChecked: Boolean,
    ) {
        viewModelScope.launch {
            try {
                if (isChecked){
                    VivesPlusApi.vivesPlusApiService.postFilter(
                        code = code.name.lowercase(),
                        id = optionId
                    )
                }else{
                    VivesPlusApi.vivesPlusApiService.deleteFilter(
                        code = code.name.lowercase(),
                        id = optionId
                    )
                }

                // The whole filter is fetched again after the change rather than edited locally,
                // so the state shows the server's view of every option.
                val eventFilterApiModel = VivesPlusApi.vivesPlusApiService.getEventsFilter()
                val eventFilter = EventFilter(eventFilterApiModel)

                _uiState.update{
                    it.copy(
                        apiState = FilterEventsApiState.Success,
                        filter = eventFilter
                    )
                }
            }catch (err: Exception){
                // The previously loaded filter is kept, and it may not reflect a post or delete
                // that succeeded before a later step failed.
                _uiState.update {
                    it.copy(apiState = FilterEventsApiState.Error)
                }
                Log.e("FilterEventsViewModel", "Error toggling option", err)
            }
        }
    }
}
