/*
 * Exposes CustomEventCard as an internal composable function value that forwards its Detail
 * argument.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.CustomEventCard

internal val customEventCardContent: @Composable (Detail) -> Unit = { detail ->
    CustomEventCard(detail)
}
