/*
 * Holds the state of the general-info settings form for the signed-in user in one StateFlow of
 * GeneralInfoUiState. When the view model is created it reads the stored role, fetches the profile
 * from the matching endpoint and copies its fields into the state. The setters replace single
 * fields as the user edits them. saveSettings checks the phone number and first name, and only if
 * both are filled does it send a PUT and then call the given navigation callback. An exception in
 * either the load or the save sets apiState to Error and logs it.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.network.APIModels.PutMemberMeAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The context is kept for the lifetime of the view model and is used to read preferences, resolve
 * strings and show toasts.
 */
class GeneralInfoViewModel(private val context: Context) : ViewModel() {

    private val _uiState = MutableStateFlow(GeneralInfoUiState())
    /**
     * Read-only view of _uiState; all changes go through the private mutable flow.
     */
    val uiState: StateFlow<GeneralInfoUiState> = _uiState


    /**
     * Function to update the firstname from textfield
     */
    fun setFirstName(firstName: String) {
        // update applies the lambda to the current value and retries if another update happened
        // meanwhile, so edits and the load coroutine's write don't overwrite each other's fields.
        _uiState.update {
            it.copy(
                firstName = firstName
            )
        }
    }

    /**
     * Function to update the phonenumber
     */
    fun setPhoneNumber(phoneNumber: String) {
        _uiState.update {
            it.copy(
                phoneNumber = phoneNumber
            )
        }
    }

    /**
     * Function to update the job title
     */
    fun setJobTitle(jobTitle: String) {
        _uiState.update {
            it.copy(
                jobTitle = jobTitle
            )
        }
    }

    /**
     * Function to update the graduate status
     */
    fun setGraduate(graduate: Boolean) {
        _uiState.update {
            it.copy(
                graduate = graduate
            )
        }
    }

    /**
     * Function to update the bachelor status
     */
    fun setBachelor(bachelor: Boolean) {
        _uiState.update {
            it.copy(
                bachelor = bachelor
            )
        }
    }

    /**
     * Function to get the general info from the backend
     */
    init {
        // _uiState is declared above this block, so it is already initialized when the load
        // starts.
        loadUserInfo()
    }


    private fun loadUserInfo() {
        viewModelScope.launch {
            try {

                //Call endpoint 'members' or 'students', depending on the current role
                val preferencesManager = PreferencesManager()
                // The !! throws if no role is stored; the catch below then turns that into the
                // Error state.
                val role = preferencesManager.getStringFromPreferences(
                    context,
                    context.getString(R.string.pref_role)
                )!!
                // The endpoint name is the role plus "s", e.g. "member" becomes "members" and
                // "student" becomes "students".
                val meAPIModel = VivesPlusApi.vivesPlusApiService.getMe(role + "s")
                val me = Me(meAPIModel)

                // Without studies the first study's name is "". A null phone number or job title
                // becomes "", so the form check treats it as not filled in.
                _uiState.update { currentState ->
                    currentState.copy(
                        me = me,
                        firstName = me.firstName,
                        lastName = me.lastName,
                        email = me.email,
                        studies = me.studies.firstOrNull()?.name ?: "",
                        member = role == "member",
                        phoneNumber = me.phoneNumber ?: "",
                        jobTitle = me.functieOmschrijving ?: "",
                        bachelor = me.bachelor,
                        graduate = me.graduaat,
                        apiState = GeneralInfoAPIState.Success
                    )
                }
            } catch (e: Exception) {
                // Only apiState changes here; the form fields keep their default values.
                _uiState.update {
                    it.copy(apiState = GeneralInfoAPIState.Error)
                }
                Log.e("GeneralInfoViewModel", "ERROR FETCHING USER:", e)
            }

        }
    }

    fun isFirstNameEmpty(): Boolean {
        // Only an exact empty string counts as empty, so a value of " " passes the check.
        return _uiState.value.firstName == ""
    }

    private fun isPhoneNumberEmpty(): Boolean {
        return _uiState.value.phoneNumber == ""
    }


    /**
     * The phone number is checked first, so if both fields are empty only the phone error message
     * is set.
     */
    private fun checkForm(): Boolean {
        if (isPhoneNumberEmpty()) {
            _uiState.update {
                it.copy(
                    errorMessage = (context.getString(R.string.error_phone_not_empty)),
                    isFormValid = false,
                )
            }

        } else if (isFirstNameEmpty()) {
            _uiState.update {
                it.copy(
                    errorMessage = (context.getString(R.string.error_firstname_not_empty)),
                    isFormValid = false,
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    errorMessage = "",
                    isFormValid = true,
                )
            }
        }

        // The result is read after the state update above, so it reflects the errorMessage and
        // isFormValid values just set.
        return uiState.value.isFormValid
    }


    fun saveSettings(navigateBack: () -> Unit) {
        // If the form is invalid nothing is sent, and the state holds the error message that
        // explains why.
        if (checkForm()) {
            putGeneralInfoSettings(navigateBack)
        }
    }

    private fun putGeneralInfoSettings(navigateBack: () -> Unit) {

        viewModelScope.launch {
            try {

                // This toast is shown before the request is sent; viewModelScope runs on the main
                // thread, which Toast needs.
                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opslaan_toast),
                    Toast.LENGTH_SHORT
                ).show()

                //disable submit button
                setEnableSubmitButton(false)

                // The three id lists come from the profile loaded at start, so they are sent back
                // unchanged. If the load failed, me is null, the !! throws, and the save ends in
                // the Error state.
                VivesPlusApi.vivesPlusApiService.putMember(
                    PutMemberMeAPIModel(
                        firstName = _uiState.value.firstName,
                        phoneNumber = _uiState.value.phoneNumber,
                        isBachelor = _uiState.value.bachelor,
                        isGraduaat = _uiState.value.graduate,
                        functieOmschrijving = _uiState.value.jobTitle,
                        fieldOfStudiesIds = _uiState.value.me!!.fieldOfStudies.map { it.id },
                        meansOfTransportationIds = _uiState.value.me!!.meansOfTransportations.map { it.id },
                        campusIds = _uiState.value.me!!.campusses.map { it.id },
                    )
                )

                // This is reached only if putMember returned without throwing, so the success
                // toast and navigation happen only after a completed request.
                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opgeslagen_toast),
                    Toast.LENGTH_SHORT
                ).show()

                //Navigate back to settings page
                navigateBack()
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(apiState = GeneralInfoAPIState.Error)
                }
                Log.e("GeneralInfoViewModel", "ERROR SAVING GENERAL INFO:", e)
            }

        }
    }


    /**
     * The only call in this class passes false, to disable the button before the request.
     */
    private fun setEnableSubmitButton(
        enable: Boolean
    ) {
        _uiState.update {
            it.copy(
                enableSubmitButton = enable
            )
        }
    }

}
