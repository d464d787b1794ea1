package be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies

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

class SearchStudiesViewModel : ViewModel() {

    /**
     * Queries shorter than this keep search disabled: four characters give false, five give true.
     */
    private val MINIMUM_SEARCH_LENGTH = 5

    private val _uiState = MutableStateFlow(SearchStudiesUiState())
    // Property that holds all values necessary to make state
    // Encapsulation of private property and public getter uiState
    // Immutable outside the class
    val uiState: StateFlow<SearchStudiesUiState> = _uiState.asStateFlow()

    // fetch the studies matching the search query and mark the search as done
    fun getStudies() {
        viewModelScope.launch {
            try {
                // The query is read when the coroutine runs, not when getStudies is called.
                val response = VivesPlusApi.vivesPlusApiService.getAllStudies(_uiState.value.searchQuery)
                // map the API models to Study instances
                val mappedResults = response.map {
                    Study(it)
                }
                _uiState.update {
                    // searched becomes true only after a fetch succeeds.
                    it.copy(apiState = SearchStudiesAPIState.Success, studies = mappedResults, searched = true)
                }
            }
            catch (e: Exception) {
                _uiState.update {
                    // Failure keeps the previous studies and searched flag.
                    it.copy(apiState = SearchStudiesAPIState.Error)
                }
                Log.e("SearchStudiesViewModel", "Error loading all studies: ${e.message}")

            }
        }
    }

    // search is enabled once the query reaches the minimum length
    fun isSearchEnabled(): Boolean {
        // Elvis binds tighter than >=, so a null query counts as length 0 and disables search.
        return _uiState.value.searchQuery?.length ?: 0 >= MINIMUM_SEARCH_LENGTH
    }

    // update search query with user's text input
    fun setSearchQuery(query: String) {
        _uiState.update {
            it.copy(searchQuery = query)
        }
    }

    // add study to user's profile
    fun addStudy(id: Long) {
        viewModelScope.launch {
            try {
                VivesPlusApi.vivesPlusApiService.postStudy(id)
                // The study leaves the list only after postStudy returns without throwing. On
                // failure the list is unchanged.
                _uiState.update {
                    it.copy(
                        apiState = SearchStudiesAPIState.Success,
                        studies = it.studies.filter { study -> study.id != id }
                    )
                }
            }
            catch (e: Exception) {
                _uiState.update {
                    it.copy(apiState = SearchStudiesAPIState.Error)
                }
            }
        }
    }
}
