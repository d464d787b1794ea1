/*
 * Defines two icon values, a red delete icon for declining a study proposal and a green add-circle
 * icon for accepting one.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Kept as a composable lambda rather than a function, so it can be passed as a value wherever an
 * icon slot is expected.
 */
internal val declineStudyProposalIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Decline study proposal",
        tint = Color.Red,
    )
}

internal val acceptStudyProposalIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.AddCircleOutline,
        contentDescription = "Accept study proposal",
        tint = Color.Green,
    )
}
