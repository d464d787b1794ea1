/*
 * Holds the in-app notifications switch in a state flow for the settings screen and saves each
 * change to preferences under one key. The stored value is read only once, when the view model is
 * built. After that, setNotificationsEnabled writes the preference first and then updates the
 * state.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.notifications

import android.content.Context

import androidx.lifecycle.ViewModel

import be.ralroren.vivesnow.util.PreferencesManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationSettingsViewModel(context: Context) : ViewModel() {
    private val preferencesManager: PreferencesManager = PreferencesManager()
    private val notificationsEnabledKey = "notifications_enabled"

    // Notifications are enabled unless the user turned them off before
    private val _uiState = MutableStateFlow(
        NotificationSettingsUiState(
            inAppNotificationsEnabled = preferencesManager.getBoolFromPreferences(context, notificationsEnabledKey) ?: true
        )
    )
    val uiState: StateFlow<NotificationSettingsUiState> = _uiState.asStateFlow()

    /**
     * Setting the same value again still writes the preference, but the state flow emits nothing,
     * because the new state equals the old one.
     */
    fun setNotificationsEnabled(context: Context, enabled: Boolean) {
        preferencesManager.writeBoolToPreferences(context, notificationsEnabledKey, enabled)
        _uiState.value = _uiState.value.copy(inAppNotificationsEnabled = enabled)
    }
}
