/*
 * Draws the "vandaag" label text for the today button, using the localized string, the theme's
 * onPrimary colour, 16 sp size and bold weight.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class VandaagLabel(private val colors: VivesNowColorScheme): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Unlike the date picker labels, this uses onPrimary, the colour meant for content on a
        // primary background.
        Text(
            text = stringResource(R.string.vandaag),
            color = colors.onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
