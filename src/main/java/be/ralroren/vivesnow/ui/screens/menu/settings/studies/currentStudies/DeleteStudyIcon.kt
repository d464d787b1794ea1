package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Composable function that displays a delete icon for a study card.
 *
 * @param colors The color scheme of the application.
 */
@Composable
internal fun DeleteStudyIcon(colors: VivesNowColorScheme) {
    // The description text is what accessibility services read out. The tint uses the app's
    // primary colour instead of the default content colour.
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Delete study",
        tint = colors.primary,
    )
}
