/*
 * Closed set of three singleton states, so a `when` over them needs no else branch.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.Campus

sealed class CampusSettingsAPIState {
    data object Loading : CampusSettingsAPIState()
    data object Success : CampusSettingsAPIState()
    data object Error : CampusSettingsAPIState()
}
