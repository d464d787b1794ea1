/*
 * Exposes ParkingCard as a composable function value that passes its Detail straight through.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.ParkingCard

internal val parkingCardContent: @Composable (Detail) -> Unit = { detail ->
    ParkingCard(detail)
}
