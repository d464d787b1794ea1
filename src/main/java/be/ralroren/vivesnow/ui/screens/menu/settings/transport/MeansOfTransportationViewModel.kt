/*
 * Loads every available means of transportation plus the current user's own choices, lets the user
 * toggle choices, and saves them back to the VivesPlus API. Everything the screen shows flows
 * through one state flow: loading fills it with the catalogue, the selected ids and Success or
 * Error. Later toggles change only the selected ids. The stored role decides between the "members"
 * and "students" profile endpoints when loading and saving. Saving re-reads the profile so the
 * update can resend its other fields next to the new transportation ids.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.transport

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.models.MeansOfTransportation
import be.ralroren.vivesnow.network.APIModels.PutMemberMeAPIModel
import be.ralroren.vivesnow.network.APIModels.PutStudentMeAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeansOfTransportationViewModel(private val context: Context) : ViewModel() {

    /**
     * Single source of UI state; only this class writes to it, and the screen observes the
     * read-only view below.
     */
    private val _uiState = MutableStateFlow(MeansOfTransportationUiState())
    val uiState: StateFlow<MeansOfTransportationUiState> = _uiState

    init {
        // Loading starts as soon as the view model is created, so the state begins with defaults
        // until the requests finish.
        getData()
    }

    private fun getData() {
        viewModelScope.launch {
            try {
                // The two requests run one after the other; if either throws, the catch sets Error
                // and no data from this load is stored.
                val transportations = getMeansOfTransportations()
                val selectedTransportations = getMeansOfTransportationsOfUser()
                _uiState.update {
                    it.copy(
                        transportationIds = selectedTransportations.map { t -> t.id },
                        transportations = transportations,
                        apiState = MeansOfTransportationApiState.Success
                    )
                }

            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = MeansOfTransportationApiState.Error
                    )
                }
                Log.e("MeansOfTransportationViewModel", "ERROR GETTING MEANS OF TRANSPORTATIONS:", e)
            }

        }
    }

    private fun isMember(): Boolean {
        val pref = PreferencesManager()
        // The role is read from preferences and the non-null assertion throws when no value is
        // stored; any value other than "member" is handled as a student.
        val roleIdentifier = pref.getStringFromPreferences(context, context.getString(R.string.pref_role))!!
        return "member" == roleIdentifier
    }

    private suspend fun getMeansOfTransportations(): List<MeansOfTransportation> {
        return VivesPlusApi.vivesPlusApiService.getMeansOfTransportations()
            .map { transportationAPIModel -> MeansOfTransportation(transportationAPIModel) }
    }

    private suspend fun getMeansOfTransportationsOfUser(): List<MeansOfTransportation> {
        // The role only picks the path segment passed to getMe; both responses are wrapped in Me
        // to read the same transportation list.
        val me = if (!isMember()) {
            Me(VivesPlusApi.vivesPlusApiService.getMe("students"))
        } else {
            Me(VivesPlusApi.vivesPlusApiService.getMe("members"))
        }
        return me.meansOfTransportations
    }


    fun toggleTransportationSelection(transportationId: Int) {
        _uiState.update { state ->
            val selectedIds = _uiState.value.transportationIds.toMutableList()
            // Toggling flips membership, e.g. selected [1, 3]: toggling 3 gives [1], toggling 2
            // gives [1, 3, 2].
            if (selectedIds.contains(transportationId)) {
                selectedIds.remove(transportationId)
            } else {
                selectedIds.add(transportationId)
            }
            state.copy(transportationIds = selectedIds)
        }
    }


    fun saveSettings(navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opslaan_toast),
                    Toast.LENGTH_SHORT
                ).show()

                // The button is disabled before any request runs, and nothing in this method sets
                // it back to enabled.
                setIsSubmitButtonEnabled(enable = false)


                // The member update needs the whole profile, so it is fetched fresh and sent back
                // with only the transportation ids replaced; a null phone number is sent as an
                // empty string.
                if (isMember()) {
                    val user = VivesPlusApi.vivesPlusApiService.getMe("members")
                    val phoneNumber = user.phoneNumber ?: ""
                    val campussesId = user.campusses.map { campus -> campus.id }
                    val fieldOfStudies = user.fieldOfStudies.map { field -> field.id }
                    val transportations = _uiState.value.transportationIds

                    VivesPlusApi.vivesPlusApiService.putMember(
                        putMemberMeAPIModel = PutMemberMeAPIModel(
                            firstName = user.firstName,
                            phoneNumber = phoneNumber,
                            functieOmschrijving = user.functieOmschrijving,
                            isBachelor = user.bachelor,
                            isGraduaat = user.graduaat,
                            campusIds = campussesId,
                            fieldOfStudiesIds = fieldOfStudies,
                            meansOfTransportationIds = transportations
                        )
                    )
                }
                else {
                    val student = VivesPlusApi.vivesPlusApiService.getMe("students")
                    // A student without a campus or field of study makes these assertions throw,
                    // which ends in the Error state below.
                    val campusId = student.campus!!.id
                    val fieldOfStudyId = student.fieldOfStudy!!.id
                    // Duplicates are removed for students, e.g. [2, 2, 5] becomes [2, 5]; the
                    // member branch sends the list unchanged.
                    val transportationIds = _uiState.value.transportationIds.distinct()
                    val optInJob = student.optInJob

                    VivesPlusApi.vivesPlusApiService.putStudent(
                        PutStudentMeAPIModel(
                            campusId = campusId,
                            fieldOfStudyId = fieldOfStudyId,
                            meansOfTransportationIds = transportationIds,
                            optInJob = optInJob,
                        )
                    )
                }

                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opgeslagen_toast),
                    Toast.LENGTH_SHORT
                ).show()

                // Navigation happens only after the update call returned without throwing.
                navigateBack()
            }
            catch (e: Exception) {
                // A failed save reuses the same Error state as a failed load.
                _uiState.update { it.copy(apiState = MeansOfTransportationApiState.Error) }
                Log.e("MeansOfTransportationViewModel", "ERROR SAVING SETTINGS OF MEANS OF TRANSPORTATIONS:", e)
            }
        }
    }

    private fun setIsSubmitButtonEnabled(enable: Boolean) {
        _uiState.update { it.copy(isSubmitButtonEnabled = enable) }
    }
}
