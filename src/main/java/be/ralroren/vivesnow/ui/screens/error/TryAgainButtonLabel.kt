package be.ralroren.vivesnow.ui.screens.error

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import be.ralroren.vivesnow.R

/**
 * Content of the "try again" button on the no-internet screen.
 */
internal val TryAgainButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.try_again),
        fontWeight = FontWeight.Bold,
    )
}
