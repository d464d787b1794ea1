/*
 * Three states for a settings request: loading, success or error.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

sealed interface SettingsAPIState {
    data object Loading : SettingsAPIState
    data object Success : SettingsAPIState
    data object Error : SettingsAPIState
}
