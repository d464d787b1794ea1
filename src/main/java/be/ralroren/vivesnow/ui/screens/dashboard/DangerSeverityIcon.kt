/*
 * Draws the Dangerous icon through SeverityIcon with the text "Danger" and the caller's color, as
 * a composable value taking a Color.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dangerous
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val dangerSeverityIcon: @Composable (Color) -> Unit = { color: Color ->
    SeverityIcon(Icons.Default.Dangerous, "Danger", color)
}
