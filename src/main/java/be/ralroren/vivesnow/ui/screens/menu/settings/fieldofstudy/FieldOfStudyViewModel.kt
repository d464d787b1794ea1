package be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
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
 * Holds the Context to read the stored role, strings and preferences. The role decides whether one
 * field of study (student) or several (member) can be selected.
 */
class FieldOfStudyViewModel(
    private val context: Context
) : ViewModel() {

    private val _uiState: MutableStateFlow<FieldOfStudyUIState> =
        MutableStateFlow(FieldOfStudyUIState())
    val uiState: StateFlow<FieldOfStudyUIState> = _uiState

    init {
        viewModelScope.launch {
            try {
                // Both lists are fetched one after the other. If either call throws, the catch
                // below sets the state to Error and no list is filled in.
                val fieldOfStudies = getFieldOfStudies()
                // The user's current fields of study are reduced to their ids, which become the
                // starting selection.
                val userFieldOfStudies = getFieldOfStudiesOfUser()

                _uiState.update {
                    it.copy(
                        fieldOfStudiesIds = userFieldOfStudies.map { fieldOfStudy -> fieldOfStudy.id },
                        fieldOfStudies = fieldOfStudies,
                        apiState = FieldOfStudyAPIState.Success
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = FieldOfStudyAPIState.Error
                    )
                }
            }
        }
    }

    /**
     * Checks if member is logged in.
     *
     * @return true or false.
     */
    private fun isMember(): Boolean {
        // The !! throws if no role is stored. Any stored value other than "member" counts as a
        // student.
        return "member" == PreferencesManager().getStringFromPreferences(
            context,
            context.getString(R.string.pref_role)
        )!!
    }

    /**
     * Gets field of studies.
     *
     * @return field of studies.
     */
    private suspend fun getFieldOfStudies(): List<FieldOfStudyAPIModel> {
        return VivesPlusApi.vivesPlusApiService.getFieldOfStudies()
    }

    /**
     * Gets the field of studies of current user.
     *
     * @return list of field of studies.
     */
    private suspend fun getFieldOfStudiesOfUser(): List<FieldOfStudy> {
        // Every role other than "member" reads from the "students" endpoint.
        val me: MeAPIModel = if (!isMember()) {
            VivesPlusApi.vivesPlusApiService.getMe("students")
        } else {
            VivesPlusApi.vivesPlusApiService.getMe("members")
        }
        return Me(me).fieldOfStudies
    }

    /**
     * If user is a student, only one field of study can be selected. Selecting an item replaces
     * the current selection with it; selecting the already selected item clears the selection.
     * If user is a member, then multiple fields of studies can be selected. When the selected item
     * is invoked, it will add the item to existing selected item if it doesn't exist and will
     * remove it from the selected item if it does.
     *
     * @param fieldId field id to be added or removed.
     */
    fun toggleFieldSelection(fieldId: Int) {
        // A missing role makes the !! below throw, and the catch turns that into the Error state.
        try {
            if (PreferencesManager().getStringFromPreferences(
                    context,
                    context.getString(R.string.pref_role)
                )!! == "member"
            ) {
                _uiState.update {
                    it.copy(
                        fieldOfStudiesIds = _uiState.value.fieldOfStudiesIds.toMutableList()
                            .apply {
                                // Member: adding an id that is absent and removing one that is
                                // present lets a member select several fields.
                                if (contains(fieldId)) remove(fieldId) else add(fieldId)
                            }
                    )
                }
            } else {
                // Student: the selection holds at most one id. Selecting the current id again
                // clears it.
                _uiState.update {
                    it.copy(
                        fieldOfStudiesIds = if (_uiState.value.fieldOfStudiesIds.contains(fieldId))
                            listOf() else listOf(fieldId)
                    )
                }
            }
        } catch (e: Exception) {
            _uiState.update {
                it.copy(
                    apiState = FieldOfStudyAPIState.Error
                )
            }
        }
    }

    /**
     * Checks if any of the field of studies are selected.
     *
     * @return true if its empty and false if not.
     */
    private fun isSelectedFieldOfStudiesEmpty(): Boolean = _uiState.value.fieldOfStudiesIds.isEmpty()

    /**
     * Checks if the form is valid.
     *
     * @return true if at least one field of study is selected.
     */
    private fun checkForm(): Boolean {
        // An empty selection sets the error text and marks the form invalid. The caller then skips
        // the PUT.
        if (isSelectedFieldOfStudiesEmpty()) {
            val error = context.getString(R.string.selecteer_minstens_1_studiegebied)
            _uiState.update {
                it.copy(
                    errorMessage = error,
                    isFormValid = false
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    errorMessage = "",
                    isFormValid = true
                )
            }
        }
        // Returns the flag that the branch above has just written.
        return _uiState.value.isFormValid
    }

    /**
     * Checks if the form is valid and if it is, make the call to put the changes to the API.
     *
     * @param navigateBack navigate back to the profile screen.
     */
    fun saveSettings(navigateBack: () -> Unit) {
        // This gate means fieldOfStudiesIds held at least one id when checked, which the student
        // branch's first() relies on.
        if (checkForm()) {
            putFieldOfStudies(navigateBack)
        }
    }

    /**
     * PUT call to API. If user is a member, first call the get me of the member to fill in data
     * for the PUT call and then call the put member me. If user is a student, same thing but student.
     *
     * @param navigateBack navigate back to the profile screen.
     */
    private fun putFieldOfStudies(navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opslaan_toast),
                    Toast.LENGTH_SHORT
                ).show()

                // Disabled before the network calls so the button cannot start a second save.
                setEnableSubmitButton(false)

                if (isMember()) {
                    // The profile is fetched again so the PUT sends the other fields unchanged and
                    // replaces only the field of study ids.
                    val member = VivesPlusApi.vivesPlusApiService.getMe("members")
                    VivesPlusApi.vivesPlusApiService.putMember(
                        PutMemberMeAPIModel(
                            firstName = member.firstName,
                            phoneNumber = member.phoneNumber ?: "",
                            functieOmschrijving = member.functieOmschrijving,
                            isBachelor = member.bachelor,
                            isGraduaat = member.graduaat,
                            campusIds = member.campusses.map { campus -> campus.id },
                            fieldOfStudiesIds = _uiState.value.fieldOfStudiesIds,
                            meansOfTransportationIds = member.meansOfTransportations.map { meansOfTransportation -> meansOfTransportation.id }
                        )
                    )
                } else {
                    val student = VivesPlusApi.vivesPlusApiService.getMe("students")
                    VivesPlusApi.vivesPlusApiService.putStudent(
                        PutStudentMeAPIModel(
                            campusId = student.campus!!.id,
                            fieldOfStudyId = _uiState.value.fieldOfStudiesIds.first(),
                            meansOfTransportationIds = student.meansOfTransportations.map { meansOfTransportation -> meansOfTransportation.id }
                                .distinct(),
                            optInJob = student.optInJob
                        )
                    )
                }

                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opgeslagen_toast),
                    Toast.LENGTH_SHORT
                ).show()

                // Written only after the PUT succeeds.
                PreferencesManager().writeBoolToPreferences(
                    context,
                    context.getString(R.string.pref_isCampusSelected),
                    true
                )

                // Reached only when every call above succeeded. On failure the user stays on the
                // screen.
                navigateBack()
            } catch (e: Exception) {
                // The Error state is set and the exception is logged. No success toast is shown
                // and no navigation happens.
                _uiState.update {
                    it.copy(
                        apiState = FieldOfStudyAPIState.Error
                    )
                }
                Log.e("FieldOfStudyViewModel", "ERROR PUTTING FIELD OF STUDIES:", e)
            }
        }
    }

    /**
     * Enables or disables the save settings button.
     *
     * @param enabled true or false
     */
    private fun setEnableSubmitButton(enabled: Boolean) {
        _uiState.update {
            it.copy(
                enableSubmitButton = enabled
            )
        }
    }
}
