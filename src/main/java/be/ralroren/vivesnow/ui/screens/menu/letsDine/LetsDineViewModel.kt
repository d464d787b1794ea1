/*
 * Holds the state for the dining screen. On creation it loads the campus list from the API. It
 * then picks the campus saved in preferences, or else the current user's first campus, and loads
 * that campus's restaurants into one state flow. setCampus saves a new choice and reloads the
 * restaurants. Dialog title and message are plain fields in the same state. Any exception while
 * loading only sets apiState to Error and leaves the other fields as they were.
 */
package be.ralroren.vivesnow.ui.screens.menu.letsDine

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Campus
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.models.Restaurant
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LetsDineViewModel(private val context: Context) : ViewModel() {

    private val _uiState = MutableStateFlow(LetsDineUiState())
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // Campuses load first because the saved id is matched against this list; if no
                // campus has that id, first throws and the catch reports Error.
                val campusList = getListCampuses()
                // Use the saved campus if there is one, otherwise the user's first campus
                val campus = if (PreferencesManager().getIntFromPreferences(
                        context,
                        context.getString(R.string.campusid)
                    ) != null
                ) campusList.first { it.id == PreferencesManager().getIntFromPreferences(
                    context,
                    context.getString(R.string.campusid)
                ) } else getCampus()
                // The restaurant request needs the chosen campus id, so it must follow the campus
                // choice.
                val restaurants = getListOfRestaurants(campus.id)
                _uiState.update {
                    it.copy(
                        campus = campus,
                        listCampuses = campusList,
                        listOfRestaurants = restaurants,
                        apiState = LetsDineApiState.Success,
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = LetsDineApiState.Error) }
            }
        }
    }

    fun setCampus(campus: Campus) {
        viewModelScope.launch {
            try {
                // The preference is written before the network call, so the choice persists even
                // when loading restaurants fails.
                PreferencesManager().writeIntToPreferences(context, context.getString(R.string.campusid), campus.id)
                val restaurants = getListOfRestaurants(campus.id)
                _uiState.update {
                    // listCampuses is not touched here; it keeps the list loaded in init.
                    it.copy(
                        campus = campus,
                        listOfRestaurants = restaurants,
                        apiState = LetsDineApiState.Success,
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(apiState = LetsDineApiState.Error) }
            }
        }
    }

    fun setDialogMessage(message: String) {
        _uiState.update { it.copy(dialogMessage = message) }
    }

    fun setDialogTitle(title: String) {
        _uiState.update { it.copy(dialogTitle = title) }
    }

    fun clearDialogMessage() {
        // An empty string is the cleared value for both dialog fields.
        _uiState.update { it.copy(dialogMessage = "") }
    }

    fun clearDialogTitle() {
        _uiState.update { it.copy(dialogTitle = "") }
    }

    private suspend fun getListOfRestaurants(campusId: Int): List<Restaurant> {
        return VivesPlusApi.vivesPlusApiService.getRestaurants(campusId = campusId).map { Restaurant(it) }
    }

    private suspend fun getListCampuses(): List<Campus> {
        return VivesPlusApi.vivesPlusApiService.getCampusList().map { Campus(it) }
    }

    private suspend fun getCampus(): Campus {
        // The argument is the stored role with "s" appended; a missing role makes !! throw, which
        // the init catch turns into Error.
        val me = VivesPlusApi.vivesPlusApiService.getMe(
            PreferencesManager().getStringFromPreferences(
                context,
                context.getString(R.string.pref_role)
            )!!+"s"
        )
            .let { Me(it) }

        // first throws if the user has no campuses, which also ends as Error.
        return me.campusses.first()
    }
}
