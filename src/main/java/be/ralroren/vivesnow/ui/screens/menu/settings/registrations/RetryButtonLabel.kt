/*
 * Keeps one composable lambda that draws the retry button's text from a string resource, so the
 * label follows the app's localized strings.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R

// Label of the retry button
internal object RetryButtonLabel {
    val INSTANCE: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.opnieuw_proberen))
    }
}
