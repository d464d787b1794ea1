/*
 * Draws a 16 dp close icon for clearing a search bar, tinted with the scheme's onBackground color.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class SearchBarClearIcon(private val colors: VivesNowColorScheme) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Alpha 0.6 draws the icon at 60 percent of the onBackground color's opacity. The content
        // description labels the icon for accessibility services.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Clear text",
            modifier = Modifier.size(16.dp),
            tint = colors.onBackground.copy(alpha = 0.6f)
        )
    }
}
