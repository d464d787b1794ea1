/*
 * Supplies a composable row-content lambda that draws a localized string resource as white Text,
 * shaped to fit a button's RowScope content slot.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R

/**
 * The object holds the lambda in a val, so one instance is built once and shared by every caller
 * within the module.
 */
object NotificationSettingsScreenContent {
    // Content of the button that opens the system notification settings
    internal val openSettingsButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.notification_settings_open_settings_button), color = Color.White)
        }
}
