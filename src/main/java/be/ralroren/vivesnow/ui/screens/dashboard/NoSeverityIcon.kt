package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Severity without an icon: draws nothing.
internal val noSeverityIcon: @Composable (Color) -> Unit = { _: Color ->
}
