/*
 * Supplies the date picker's cancel button label as a composable lambda object, showing the
 * localized cancel string in the theme's primary color.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class DatePickerCancelButtonContent(private val colors: VivesNowColorScheme) :
    @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The text is emitted into the row of whichever button invokes this object.
        Text(
            text = stringResource(R.string.cancel),
            color = colors.primary
        )
    }

}
