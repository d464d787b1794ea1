/*
 * Holds CateringCard as a composable function value taking a Detail and rendering it.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.CateringCard

internal val cateringCardContent: @Composable (Detail) -> Unit = { detail ->
    CateringCard(detail)
}
