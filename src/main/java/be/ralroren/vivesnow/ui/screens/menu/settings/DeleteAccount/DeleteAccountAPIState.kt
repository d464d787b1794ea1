/*
 * Closed set of three request states (success, loading or error) for the delete-account screen.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.DeleteAccount

sealed class DeleteAccountAPIState {
    data object Success : DeleteAccountAPIState()

    data object Loading : DeleteAccountAPIState()

    data object Error : DeleteAccountAPIState()
}
