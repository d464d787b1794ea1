/*
 * Holds NextCourseLaterCard as a composable lambda value taking a Detail and rendering that card.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.NextCourseLaterCard

internal val nextCourseLaterCardContent: @Composable (Detail) -> Unit = { detail ->
    NextCourseLaterCard(detail)
}
