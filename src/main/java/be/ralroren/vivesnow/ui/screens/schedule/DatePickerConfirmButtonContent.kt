/*
 * Supplies the date picker's confirm button label as a composable lambda object, rendering the
 * localized OK string in the theme's primary color.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class DatePickerConfirmButtonContent(private val colors: VivesNowColorScheme):
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        rowScope: RowScope
    ) {
        // The colour matches the cancel label, so both dialog buttons look alike.
        Text(
            text = stringResource(R.string.ok),
            color = colors.primary
        )
    }
}
