/*
 * Outcome of the registrations request: still waiting, failed, or loaded with data.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

sealed interface RegistrationsAPIState {
    data object Error : RegistrationsAPIState

    data object Loading : RegistrationsAPIState

    data object Success : RegistrationsAPIState
}
