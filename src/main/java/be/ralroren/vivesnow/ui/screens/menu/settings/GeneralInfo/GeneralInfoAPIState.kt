/*
 * Closed set of three request states (success, loading or error) for the general-info screen.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo

sealed class GeneralInfoAPIState {
    data object Success : GeneralInfoAPIState()

    data object Loading : GeneralInfoAPIState()

    data object Error : GeneralInfoAPIState()
}
