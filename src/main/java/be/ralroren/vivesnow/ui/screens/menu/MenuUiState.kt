/*
 * Holds the user's details, whether the logout dialog is shown and the request state, starting as
 * Loading with empty fields.
 */
package be.ralroren.vivesnow.ui.screens.menu

data class MenuUiState(
    val firstName: String = "",
    val lastName: String = "",
    val kulNumber: String = "",
    val imageUrl: String? = null,
    val member: Boolean = false,
    val showLogoutDialog: Boolean = false,
    val apiState: MenuApiState = MenuApiState.Loading,
)
