/*
 * Holds the state of a screen for picking colleagues: the member's own field of study, the members
 * found in it, all fields of study to choose from, and the chosen colleagues. On creation,
 * loadScreenData runs three loads in order, and the field-of-study id must come first because the
 * colleague search needs it. A change to the search text or to the field of study writes the new
 * value to the state first and then reloads colleagues in a new coroutine. The chosen colleagues
 * are kept apart from the loaded list, so they stay chosen when a search changes what is shown.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.models.Member
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddColleaguesViewModel : ViewModel() {
    /**
     * Only this class writes the state; the screen reads it through uiState.
     */
    private val _uiState = MutableStateFlow(AddColleaguesUiState())
    val uiState: StateFlow<AddColleaguesUiState> = _uiState.asStateFlow()

    init {
        loadScreenData()
    }

    /**
     * The first load rethrows its failure, so this catch skips the other two loads; Error is
     * already set at that point.
     */
    fun loadScreenData() {
        viewModelScope.launch {
            try {
                loadMemberFieldOfStudy()
                loadColleagues()
                loadFieldOfStudies()
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = AddColleaguesApiState.Error) }
            }
        }
    }

    private suspend fun loadColleagues() {
        try {
            // These values are read before the request so that the update below can tell whether a
            // newer query or field replaced them while the request ran.
            val query = _uiState.value.searchQuery
            val fieldOfStudyId = _uiState.value.fieldOfStudyId
            // An empty query leaves name out of the request, so all members of the field of
            // study are listed.
            val colleagues = if (query == "") {
                VivesPlusApi.vivesPlusApiService.searchMembers(
                    fieldOfStudyId = fieldOfStudyId.toInt(),
                )
            } else {
                VivesPlusApi.vivesPlusApiService.searchMembers(
                    fieldOfStudyId = fieldOfStudyId.toInt(),
                    name = query,
                )
            }.map { Member(it) }

            // A response for a query or field of study that has changed since is dropped, so the
            // last one asked for sets the list; a successful load also clears an earlier Error.
            _uiState.update {
                if (it.searchQuery != query || it.fieldOfStudyId != fieldOfStudyId) it
                else it.copy(colleagues = colleagues, apiState = AddColleaguesApiState.Success)
            }
        } catch (e: Exception) {
            _uiState.update { it.copy(apiState = AddColleaguesApiState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading colleagues", e)
        }
    }

    /**
     * This step runs last in loadScreenData and keeps an Error that the colleagues step set.
     */
    private suspend fun loadFieldOfStudies() {
        try {
            val allFieldOfStudies = VivesPlusApi.vivesPlusApiService.getFieldOfStudies()
                .map { FieldOfStudy(it) }
            _uiState.update {
                it.copy(
                    fieldOfStudies = allFieldOfStudies,
                    apiState = if (it.apiState == AddColleaguesApiState.Error) it.apiState else AddColleaguesApiState.Success
                )
            }
        } catch (e: Exception) {
            _uiState.update { it.copy(apiState = AddColleaguesApiState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading field of studies", e)
        }
    }

    private suspend fun loadMemberFieldOfStudy() {
        try {
            val member = VivesPlusApi.vivesPlusApiService.getMe(
                role = "members"
            ).let(::Me)
            // first() throws on an empty list; the catch below then sets Error, leaves
            // fieldOfStudyId unchanged and rethrows, so loadScreenData stops there.
            _uiState.update {
                it.copy(
                    fieldOfStudyId = member.fieldOfStudies.first().id.toLong()
                )
            }
        } catch (e: Exception) {
            // This sets Error before the rethrow, because the caller's own catch is the only other
            // place that can report the failure.
            _uiState.update { it.copy(apiState = AddColleaguesApiState.Error) }
            Log.e("AddColleaguesViewModel", "Error loading member field of study", e)
            throw e
        }
    }

    /**
     * The id is written before loadColleagues runs, because that call reads the field from the
     * state. Each call starts its own coroutine, so requests can overlap, and only the latest
     * one's result is kept.
     */
    fun changeFieldOfStudy(id: Long) {
        viewModelScope.launch {
            _uiState.update { it.copy(fieldOfStudyId = id) }
            loadColleagues()
        }
    }

    fun addColleague(colleague: Member) {
        _uiState.update {
            it.copy(
                selectedColleagues = it.selectedColleagues + colleague
            )
        }
    }

    /**
     * This reads a single snapshot of the state, so its answer is not updated when the selection
     * changes later.
     */
    fun checkIfColleagueIsSelected(colleague: Member): Boolean {
        return _uiState.value.selectedColleagues.contains(colleague)
    }

    fun removeColleague(colleague: Member) {
        _uiState.update {
            it.copy(
                selectedColleagues = it.selectedColleagues - colleague
            )
        }
    }

    /**
     * Like changeFieldOfStudy, this stores the query before the load, so the request uses the new
     * text. An empty string lists the whole field of study.
     */
    fun setSearchQuery(query: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(searchQuery = query) }
            loadColleagues()
        }
    }
}
