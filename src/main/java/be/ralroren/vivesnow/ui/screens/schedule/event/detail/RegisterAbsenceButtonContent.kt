/*
 * Builds the content lambda for a button row: an 8 dp spacer followed by the save label, coloured
 * with the scheme's onPrimary.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * The function itself is not composable, only the returned lambda is; it must run in a RowScope,
 * and colors is captured when the lambda is created.
 */
internal fun RegisterAbsenceButtonContent(colors: VivesNowColorScheme): @Composable RowScope.() -> Unit = {
    Spacer(Modifier.width(8.dp))
    Text(text = stringResource(R.string.opslaan), color = colors.onPrimary)
}
