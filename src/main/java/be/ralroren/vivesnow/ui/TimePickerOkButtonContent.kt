/*
 * Renders the localized OK string as one Text, matching the cancel content object.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R

internal object TimePickerOkButtonContent {
  @Composable
  internal fun RowScope.invoke() {
    // The label is resolved from the current locale's resources.
    Text(
      text = stringResource(id = R.string.ok)
    )
  }
}
