/*
 * Renders the gallery label, read from the galerij string resource, in the theme's primary color;
 * the RowScope receiver limits calls to Row content such as a button.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Label of the gallery button in ImagePickerDialog.
 */
@Composable
internal fun RowScope.ImagePickerGalleryText(colors: VivesNowColorScheme) {
    androidx.compose.material.Text(
        stringResource(R.string.galerij),
        color = colors.primary
    )
}
