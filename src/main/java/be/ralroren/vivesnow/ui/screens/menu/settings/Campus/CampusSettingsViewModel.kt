/*
 * Backs the campus settings screen. When created, it loads every campus and the current user's
 * campuses into one state flow, lets the user toggle selections, and on save validates the
 * selection and writes it back. The stored role decides what differs: members may pick several
 * campuses and are saved through the member endpoint, while students hold at most one and are
 * saved through the student endpoint. Every method reads and writes the same _uiState, so the
 * screen sees load errors, validation messages and the submit-button flag through uiState. A save
 * only reaches the network after checkForm passes.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.Campus

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Campus
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import be.ralroren.vivesnow.network.APIModels.PutMemberMeAPIModel
import be.ralroren.vivesnow.network.APIModels.PutStudentMeAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The context supplies string resources, the role preference and toasts.
 */
class CampusSettingsViewModel(private val context: Context) : ViewModel() {

    // CampusSettingsUiState contains all data (variables) for the viewModel during runtime & displaying to the users.
    private val _uiState = MutableStateFlow(CampusSettingsUiState())
    /**
     * Read-only view of _uiState for the screen, so only this ViewModel can change the state.
     */
    val uiState: StateFlow<CampusSettingsUiState> = _uiState
    init {
        // Both loads run one after the other in one try. The state only becomes Success with both
        // lists filled if both calls succeed.
        viewModelScope.launch {
            try {
                val campuses = getCampuses()
                val selectedCampuses = getCampusesOfUser()
                _uiState.update { currentState ->
                    currentState.copy(
                        campuses = campuses,
                        selectedCampuses = selectedCampuses.map { campus -> campus.id },
                        apiState = CampusSettingsAPIState.Success,
                    )
                }
            } catch (e: Exception) {
                // A failure in either load leaves campuses and selectedCampuses at their defaults
                // and only flips apiState.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = CampusSettingsAPIState.Error
                    )
                }
                Log.e("CampusSettingsViewModel", "Error doing initializing ViewModel", e)
            }
        }
    }

    /**
     * Maps each API model to a Campus one to one, keeping the server's order.
     */
    private suspend fun getCampuses(): List<Campus> {
        val campusAPIModelList: List<CampusAPIModel> = VivesPlusApi.vivesPlusApiService.getCampusList()

        val campusList = campusAPIModelList.map {
            Campus(it)
        }
        return campusList
    }

    private suspend fun getCampusesOfUser(): List<Campus> {
        // Getting me data
        val meAPIModel: MeAPIModel = if (!isMember()) {
            VivesPlusApi.vivesPlusApiService.getMe("students")
        } else {
            VivesPlusApi.vivesPlusApiService.getMe("members")
        }

        //Returning the campuses of the user
        val me = Me(meAPIModel)
        // Only the campus objects are returned, and init reduces them to ids for selectedCampuses.
        return me.campusses
    }

    /**
     * Requires the role preference to be stored, because the !! throws if the lookup returns null.
     * Any stored value other than "member" counts as a student.
     */
    private fun isMember(): Boolean {
        val preference = PreferencesManager()
        return "member" == preference.getStringFromPreferences(
            context,
            context.getString(R.string.pref_role)
        )!!
    }

    /**
     * Writes the validation result into the state so the screen can show the message, clearing it
     * again once a campus is selected.
     */
    private fun checkForm(): Boolean {
        //Checking whether campuses are selected
        if (isSelectedCampusesEmpty()) {
            _uiState.update { currentState ->
                currentState.copy(
                    errorMessage = context.getString(R.string.selecteer_minstens_1_campus),
                    isFormValid = false
                )
            }
        } else {
            _uiState.update { currentState ->
                currentState.copy(
                    errorMessage = "",
                    isFormValid = true
                )
            }
        }

        // The result comes from the state that was just written, so errorMessage and isFormValid
        // match what is returned.
        return uiState.value.isFormValid
    }

    //Adding or removing campus from selectedCampusList
    fun toggleCampusSelection(campusId: Int) {
        try {
            // Members toggle one id in a multi-select list, while students replace the whole
            // selection.
            if (isMember()) {
                //Selecting multiple campuses
                _uiState.update {
                    // For example, with [1, 3] selected, toggling 3 gives [1] and toggling 2 gives
                    // [1, 3, 2].
                    val newCampuses = _uiState.value.selectedCampuses.toMutableList()
                    if (newCampuses.contains(campusId)) {
                        newCampuses.remove(campusId)
                    } else {
                        newCampuses.add(campusId)
                    }
                    it.copy(
                        selectedCampuses = newCampuses
                    )
                }
            } else {
                //Selecting only 1 campus for student
                _uiState.update {
                    // For example, with [4] selected, toggling 4 gives an empty list and toggling
                    // 5 gives [5], so a student never holds more than one id.
                    it.copy(
                        selectedCampuses = if (_uiState.value.selectedCampuses.contains(campusId)) listOf() else listOf(campusId)
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as a missing role preference, is shown as an API error
            // state.
            _uiState.update { currentState ->
                currentState.copy(
                    apiState = CampusSettingsAPIState.Error
                )
            }
        }
    }

    private fun isSelectedCampusesEmpty(): Boolean {
        return _uiState.value.selectedCampuses.isEmpty()
    }

    fun saveSettings(
        isFirstLogin: Boolean,
        navigateBack: () -> Unit
    ) {
        // Nothing is sent unless at least one campus is selected.
        if (checkForm()) {
            putCampuses(navigateBack)
        }
    }

    //Saving changes to the database if valid
    private fun putCampuses(
        navigateBack: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opslaan_toast),
                    Toast.LENGTH_SHORT
                ).show()
                // Disables the submit button before the network calls start, so it cannot be
                // pressed again while the save runs.
                setEnableSubmitButton(false)

                // The profile is fetched fresh so that every field except the campuses is sent
                // back with its current server value.
                if (isMember()) {
                    //Updating campuses for member
                    val me = VivesPlusApi.vivesPlusApiService.getMe("members")

                    // Only campusIds comes from the screen. The other fields are copied from the
                    // fetched profile, and a null phone number is sent as an empty string.
                    val meAPIModel = PutMemberMeAPIModel(
                        firstName = me.firstName,
                        phoneNumber = me.phoneNumber ?: "",
                        functieOmschrijving = me.functieOmschrijving,
                        isBachelor = me.bachelor,
                        isGraduaat = me.graduaat,
                        campusIds = _uiState.value.selectedCampuses,
                        fieldOfStudiesIds = me.fieldOfStudies.map { it.id },
                        meansOfTransportationIds = me.meansOfTransportations.map { it.id }
                    )

                    VivesPlusApi.vivesPlusApiService.putMember(meAPIModel)
                } else {
                    //Updating campus for student
                    val me = VivesPlusApi.vivesPlusApiService.getMe("students")

                    // first() cannot fail on an empty list here, because checkForm has already
                    // rejected an empty selection. Students only ever hold one id.
                    val meAPIModel = PutStudentMeAPIModel(
                        campusId = _uiState.value.selectedCampuses.first(),
                        fieldOfStudyId = me.fieldOfStudy?.id,
                        optInJob = me.optInJob,
                        meansOfTransportationIds = me.meansOfTransportations.map { it.id }
                    )
                    VivesPlusApi.vivesPlusApiService.putStudent(meAPIModel)
                }

                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opgeslagen_toast),
                    Toast.LENGTH_SHORT
                ).show()
                // Runs only after the PUT call returns without throwing.
                navigateBack()
            } catch (e: Exception) {
                // A failed fetch or PUT sets the error state, and navigation does not happen.
                _uiState.update { currentState ->
                    currentState.copy(
                        apiState = CampusSettingsAPIState.Error
                    )
                }
                Log.e("FieldOfStudyViewModel", "ERROR PUTTING FIELD OF STUDIES:", e)
            }
        }
    }

    private fun setEnableSubmitButton(enabled: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(
                enableSubmitButton = enabled
            )
        }
    }
}
