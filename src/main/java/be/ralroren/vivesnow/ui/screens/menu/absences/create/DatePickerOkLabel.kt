/*
 * Callable label object that, when invoked within a row, renders the localized ok string in the
 * scheme's primary color; it differs from the cancel label only in its string resource.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

// Label of the date picker's confirm button
internal class DatePickerOkLabel(
    private val colors: VivesNowColorScheme
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(stringResource(R.string.ok), color = colors.primary)
    }
}
