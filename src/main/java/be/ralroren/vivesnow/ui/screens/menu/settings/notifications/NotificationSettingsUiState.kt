package be.ralroren.vivesnow.ui.screens.menu.settings.notifications

/**
 * Whether the app shows push notifications; stored locally, so there is no API state.
 */
data class NotificationSettingsUiState(
    val inAppNotificationsEnabled: Boolean = true
)
