package be.ralroren.vivesnow.ui.theme

import androidx.compose.ui.text.TextStyle

// Typography data class
data class VivesNowTypography(
    val titleLarge: TextStyle,
    val titleMedium: TextStyle,
    val body: TextStyle,
    val labelLarge: TextStyle,
    val labelMedium: TextStyle,
    val labelSmall: TextStyle,
    val bodyLarge: TextStyle,
)
