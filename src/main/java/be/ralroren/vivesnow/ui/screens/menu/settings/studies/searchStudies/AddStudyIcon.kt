/*
 * Holds one reusable composable slot that draws a green add-circle outline icon, labelled "Add
 * study" for accessibility.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Kept as a lambda value, not a composable function, so it can be passed straight in as a slot
 * parameter.
 */
internal val addStudyIcon: @Composable () -> Unit =
    @Composable {
        Icon(
            imageVector = Icons.Default.AddCircleOutline,
            contentDescription = "Add study",
            tint = Color.Green,
        )
    }
