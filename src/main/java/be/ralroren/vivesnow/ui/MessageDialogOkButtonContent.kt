/*
 * Renders the acknowledgement label of a message dialog button as text in the scheme's primary
 * color. It can be used as composable RowScope content.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class MessageDialogOkButtonContent(
    private val colors: VivesNowColorScheme
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(stringResource(R.string.oke), color = colors.primary)
    }
}
