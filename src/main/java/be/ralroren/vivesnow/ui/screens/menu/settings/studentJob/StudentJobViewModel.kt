/*
 * Loads the student's job opt-in from the profile endpoint when the view model is created, and
 * saves an edited choice back. The screen reads uiState, changes the flag through setJobstudent,
 * then calls saveJobstudentChoice. That call fetches the profile again, so the PUT resends its
 * campus, field of study and transport values, and only the opt-in comes from state. Each request
 * ends by setting apiState to Success or Error.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studentJob

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.network.APIModels.PutStudentMeAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StudentJobViewModel(private val context: Context) : ViewModel() {
    private val _uiState = MutableStateFlow(StudentJobUiState())
    /**
     * Same instance as _uiState, so holders of this reference can also write to it.
     */
    val uiState: MutableStateFlow<StudentJobUiState> = _uiState

    init {
        // Starts the fetch at construction, so apiState leaves Loading without any call from the
        // screen.
        loadJobstudentChoice()
    }

    fun loadJobstudentChoice() {
        viewModelScope.launch {
            try {
                val me = Me(VivesPlusApi.vivesPlusApiService.getMe("students"))

                _uiState.update { currentSetting ->
                    currentSetting.copy(
                        jobstudent = me.optInJob,
                        apiState = StudentJobAPIState.Success
                    )
                }
            } catch (e: Exception) {
                // Any failure, including a failed getMe, keeps jobstudent at its prior value and
                // only marks Error.
                _uiState.update { it.copy(apiState = StudentJobAPIState.Error) }
            }
        }
    }

    fun saveJobstudentChoice(navigateBack: () -> Unit) {
        viewModelScope.launch {
            try {
                val user = Me(VivesPlusApi.vivesPlusApiService.getMe("students"))

                Toast.makeText(
                    context,
                    context.getString(R.string.wijzigingen_opslaan_toast),
                    Toast.LENGTH_SHORT
                ).show()
                disableSubmitButton()
                // first() throws on an empty campus or field-of-study list, and the catch turns
                // that into Error before any PUT is sent.
                VivesPlusApi.vivesPlusApiService.putStudent(
                    PutStudentMeAPIModel(
                        campusId = user.campusses.first().id,
                        fieldOfStudyId = user.fieldOfStudies.first().id,
                        meansOfTransportationIds = user.meansOfTransportations.map { it.id },
                        optInJob = uiState.value.jobstudent
                    )
                )
                _uiState.update { it.copy(apiState = StudentJobAPIState.Success) }
                Toast.makeText(context,
                    context.getString(R.string.wijzigingen_opgeslagen_toast),
                    Toast.LENGTH_SHORT).show()
                // Reached only after the PUT returns, so on failure the screen stays open.
                navigateBack()
            }
            catch (e: Exception) {
                _uiState.update { it.copy(apiState = StudentJobAPIState.Error) }
            }
        }
    }

    fun setJobstudent(value: Boolean) {
        _uiState.update { it.copy(jobstudent = value) }
    }

    fun disableSubmitButton() {
        _uiState.update { currentSetting ->
            currentSetting.copy(
            isSubmitButtonEnabled = false
        )
        }
    }
}
