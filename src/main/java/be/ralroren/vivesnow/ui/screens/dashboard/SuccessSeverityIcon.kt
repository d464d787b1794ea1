/*
 * Draws the CheckCircle icon through SeverityIcon with the text "Success" and the caller's color,
 * as a composable value taking a Color.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val successSeverityIcon: @Composable (Color) -> Unit = { color: Color ->
    SeverityIcon(Icons.Default.CheckCircle, "Success", color)
}
