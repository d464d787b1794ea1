/*
 * Turns a button label into a callable object: invoking it within a row draws the localized cancel
 * string, tinted with the primary color of the color scheme it was constructed with.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class DatePickerCancelLabel(
    private val colors: VivesNowColorScheme
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(stringResource(R.string.cancel), color = colors.primary)
    }
}
