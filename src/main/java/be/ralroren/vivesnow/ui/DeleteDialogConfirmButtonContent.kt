/*
 * Renders the confirm label of a delete dialog button, read from a string resource and tinted with
 * the scheme's primary color, as composable RowScope content.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class DeleteDialogConfirmButtonContent(
    private val colors: VivesNowColorScheme
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(stringResource(R.string.ja_verwijder), color = colors.primary)
    }
}
