/*
 * Holds the delete-account request state, which starts as Success rather than Loading.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.DeleteAccount

data class DeleteAccountUiState(
    val apiState: DeleteAccountAPIState = DeleteAccountAPIState.Success,
)
