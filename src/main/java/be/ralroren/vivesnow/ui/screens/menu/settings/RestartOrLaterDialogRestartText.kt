/*
 * Renders the restart label from the herstart string resource in the theme's primary color; as a
 * RowScope extension it can only be called inside Row content.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Label of the restart button in RestartOrLaterDialog.
 */
@Composable
internal fun RowScope.RestartOrLaterDialogRestartText(colors: VivesNowColorScheme) {
    androidx.compose.material.Text(
        stringResource(R.string.herstart), color = colors.primary
    )
}
