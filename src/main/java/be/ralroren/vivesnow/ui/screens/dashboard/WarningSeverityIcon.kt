/*
 * Draws the Warning icon through SeverityIcon with the text "Warning" and the caller's color, as a
 * composable value taking a Color.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val warningSeverityIcon: @Composable (Color) -> Unit = { color: Color ->
    SeverityIcon(Icons.Default.Warning, "Warning", color)
}
