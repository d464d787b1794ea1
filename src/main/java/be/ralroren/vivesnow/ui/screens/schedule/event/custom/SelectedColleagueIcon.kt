/*
 * Draws a 24 dp delete icon tinted with the scheme's primary colour. The colour scheme is fixed
 * when the object is built, and calling the instance renders the icon.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class SelectedColleagueIcon(
    private val colors: VivesNowColorScheme
) {
    /**
     * The annotation means the instance can only be invoked from composable code.
     */
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Selected",
            modifier = Modifier.size(24.dp),
            tint = colors.primary
        )
    }
}
