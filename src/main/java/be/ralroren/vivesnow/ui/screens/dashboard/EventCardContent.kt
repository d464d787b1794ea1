/*
 * Stores EventCard as a composable lambda that renders the card for the given Detail.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.EventCard

internal val eventCardContent: @Composable (Detail) -> Unit = { detail ->
    EventCard(detail)
}
