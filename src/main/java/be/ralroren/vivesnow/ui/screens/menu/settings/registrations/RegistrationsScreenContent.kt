/*
 * Exposes the retry button's label lambda within this module, reusing the single instance held by
 * RetryButtonLabel.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object RegistrationsScreenContent {
    internal val retryButtonContent: @Composable RowScope.() -> Unit = RetryButtonLabel.INSTANCE
}
