/*
 * Holds the opt-in flag, the submit-button flag and the request status, which starts as Loading.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studentJob

data class StudentJobUiState (
    val jobstudent: Boolean = false,
    val isSubmitButtonEnabled: Boolean = false,
    val apiState: StudentJobAPIState = StudentJobAPIState.Loading

)
