/*
 * Three states a student-job request can be in: loading, succeeded or failed.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studentJob

sealed interface StudentJobAPIState {
    data object Loading : StudentJobAPIState
    data object Success : StudentJobAPIState
    data object Error : StudentJobAPIState
}
