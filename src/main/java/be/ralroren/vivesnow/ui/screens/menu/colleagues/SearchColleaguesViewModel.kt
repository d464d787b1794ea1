package be.ralroren.vivesnow.ui.screens.menu.colleagues

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchColleaguesViewModel(private val context: Context) : ViewModel() {

    private val _uiState = MutableStateFlow(
        SearchColleaguesUiState(
            colleagues = emptyList(),
            listOfFieldOfStudies = emptyList()
        )
    )
    val uiState: StateFlow<SearchColleaguesUiState> = _uiState

    // loads the colleagues and all fields of study on creation
    init {
        // Each call below starts its own coroutine, so the two fetches run concurrently and may
        // finish in either order.
        viewModelScope.launch {
            loadColleagues()
            getAllFieldsOfStudy()
        }
    }

    // fetches all colleagues based on fieldOfStudyId set in preferences
    private fun loadColleagues() {
        viewModelScope.launch {
            try {
                val prefs = PreferencesManager()

                val fieldOfStudyId = prefs.getIntFromPreferences(
                    context, context.getString(R.string.fieldofstudyid)
                )

                // Only this branch copies the stored id into the state, so later name searches
                // filter on it.
                if (fieldOfStudyId != null) {
                    val fetchedColleagues =
                        VivesPlusApi.vivesPlusApiService.searchMembers(fieldOfStudyId)

                    _uiState.update { currentState ->
                        currentState.copy(
                            colleagues = fetchedColleagues,
                            fieldOfStudyId = fieldOfStudyId,
                            apiState = SearchColleaguesApiState.Success(fetchedColleagues)
                        )
                    }
                } else {
                    // If fieldOfStudyId is null, fetch data for the value in the current state
                    val fetchedColleagues =
                        VivesPlusApi.vivesPlusApiService.searchMembers(_uiState.value.fieldOfStudyId)

                    _uiState.update { currentState ->
                        currentState.copy(
                            colleagues = fetchedColleagues,
                            apiState = SearchColleaguesApiState.Success(fetchedColleagues)
                        )
                    }
                }
            } catch (e: Exception) {
                // Only apiState changes here; the previous colleagues list stays in the state.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = SearchColleaguesApiState.Error
                    )
                }
                Log.e("SearchColleaguesViewModel", "ERROR FETCHING COLLEAGUES:", e)
            }
        }
    }

    // fetches the colleagues matching the name
    private fun searchColleagues() {
        viewModelScope.launch {
            try {
                val name = _uiState.value.name
                val fieldOfStudyId = _uiState.value.fieldOfStudyId
                val fetchedColleagues =
                    VivesPlusApi.vivesPlusApiService.searchMembers(
                        fieldOfStudyId,
                        name
                    )

                _uiState.update { currentState ->
                    // A response for a name or field of study that has changed since is dropped.
                    if (currentState.name != name || currentState.fieldOfStudyId != fieldOfStudyId) currentState
                    else currentState.copy(
                        colleagues = fetchedColleagues,
                        apiState = SearchColleaguesApiState.Success(fetchedColleagues)
                    )
                }
            } catch (e: Exception) {
                _uiState.update { currentState ->
                    currentState.copy(apiState = SearchColleaguesApiState.Error)
                }
                Log.e("SearchColleaguesViewModel", "ERROR SEARCHING COLLEAGUES BY NAME:", e)
            }
        }
    }

    // get all fields of study
    fun getAllFieldsOfStudy() {
        viewModelScope.launch {
            try {
                val fetchedFieldOfStudies = VivesPlusApi.vivesPlusApiService.getFieldOfStudies()

                _uiState.update { currentState ->
                    currentState.copy(
                        listOfFieldOfStudies = fetchedFieldOfStudies
                    )
                }
            } catch (e: Exception) {
                // apiState is shared with the colleague fetches, so this Error and a colleague
                // Success overwrite each other depending on which finishes last.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = SearchColleaguesApiState.Error
                    )
                }
                Log.e("SearchColleaguesViewModel", "ERROR FETCHING FIELD OF STUDIES:", e)
            }
        }
    }

    // set the name and get all colleagues when value is changed
    fun setName(name: String) {
        // The name goes into the state first because searchColleagues reads it from
        // _uiState.value. Each call starts a new request; only the response for the name and field
        // of study still in the state sets the list.
        _uiState.update { currentState ->
            currentState.copy(name = name)
        }
        searchColleagues()
    }

    // set the field of study and get all members of that field of study
    fun setFieldOfStudy(fieldOfStudyId: Int) {
        val prefs = PreferencesManager()

        // Persisted so that loadColleagues starts from this field of study the next time the view
        // model is created.
        prefs.writeIntToPreferences(
            context, context.getString(R.string.fieldofstudyid),
            fieldOfStudyId
        )

        // Set before searching, since searchColleagues reads the id from the state; the current
        // name filter is kept and applied with it.
        _uiState.update { currentState ->
            currentState.copy(
                fieldOfStudyId = fieldOfStudyId
            )
        }

        searchColleagues()
    }
}
