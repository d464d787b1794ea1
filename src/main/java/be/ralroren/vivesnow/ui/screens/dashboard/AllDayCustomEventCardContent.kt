/*
 * Wraps AllDayCustomEventCard in a composable function value that forwards its Detail argument
 * unchanged.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.AllDayCustomEventCard

internal val allDayCustomEventCardContent: @Composable (Detail) -> Unit = { detail ->
    AllDayCustomEventCard(detail)
}
