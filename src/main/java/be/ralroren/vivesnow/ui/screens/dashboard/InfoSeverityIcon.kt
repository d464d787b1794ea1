/*
 * Draws the Info icon through SeverityIcon with the text "Info" and the caller's color, sharing
 * the (Color) -> Unit shape of noSeverityIcon.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val infoSeverityIcon: @Composable (Color) -> Unit = { color: Color ->
    SeverityIcon(Icons.Default.Info, "Info", color)
}
