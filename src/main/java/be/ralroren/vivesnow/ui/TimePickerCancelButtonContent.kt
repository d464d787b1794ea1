/*
 * Renders the localized cancel string as one Text, for use as button content.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R

internal object TimePickerCancelButtonContent {
  @Composable
  internal fun RowScope.invoke() {
    Text(
      text = stringResource(id = R.string.cancel)
    )
  }
}
