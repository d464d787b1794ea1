/*
 * Renders the later label from the later string resource in the theme's primary color; as a
 * RowScope extension it can only be called inside Row content.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Label of the "later" button in RestartOrLaterDialog.
 */
@Composable
internal fun RowScope.RestartOrLaterDialogLaterText(colors: VivesNowColorScheme) {
    androidx.compose.material.Text(
        stringResource(R.string.later), color = colors.primary
    )
}
