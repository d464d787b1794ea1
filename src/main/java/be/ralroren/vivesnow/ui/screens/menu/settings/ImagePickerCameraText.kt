/*
 * Renders the camera label as a literal string, not a string resource, in the theme's primary
 * color inside a Row.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Label of the camera button in ImagePickerDialog.
 */
@Composable
internal fun RowScope.ImagePickerCameraText(colors: VivesNowColorScheme) {
    androidx.compose.material.Text("Camera", color = colors.primary)
}
