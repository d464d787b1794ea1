/*
 * Closed set of states for loading the absence list: Loading, Success or Error.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

sealed interface ListAbsencesAPIState {
    data object Loading : ListAbsencesAPIState
    data object Success : ListAbsencesAPIState
    data object Error : ListAbsencesAPIState
}
