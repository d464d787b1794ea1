/*
 * Stores TrainCard as an internal composable lambda that renders the card for each Detail.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.TrainCard

internal val trainCardContent: @Composable (Detail) -> Unit = { detail ->
    TrainCard(detail)
}
