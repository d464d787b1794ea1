/*
 * Immutable settings-screen state; defaults mean a loading API, blank text, no photo, zero
 * rotation and all dialogs hidden.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

/**
 * As a data class, updates go through copy, which keeps every field not named.
 */
data class SettingsScreenUiState(
    val apiState: SettingsAPIState = SettingsAPIState.Loading,
    val firstName: String = "",
    val lastName: String = "",
    val kulNumber: String = "",
    val showImageDialog: Boolean = false,
    val rotationAngle: Float = 0f,
    val photoUrl: String? = null,
    val member: Boolean = false,
    val showRotateRestartDialog: Boolean = false,
    val showChangeProfilePictureDialog: Boolean = false
)
