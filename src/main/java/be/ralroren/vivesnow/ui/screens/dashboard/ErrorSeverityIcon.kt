/*
 * Draws the Error icon through SeverityIcon with the text "Error" and the caller's color, sharing
 * the (Color) -> Unit shape of the other severity values.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val errorSeverityIcon: @Composable (Color) -> Unit = { color: Color ->
    SeverityIcon(Icons.Default.Error, "Error", color)
}
