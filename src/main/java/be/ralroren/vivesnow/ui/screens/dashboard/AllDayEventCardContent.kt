/*
 * Exposes AllDayEventCard as a module-internal composable lambda passing each Detail straight
 * through.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.AllDayEventCard

internal val allDayEventCardContent: @Composable (Detail) -> Unit = { detail ->
    AllDayEventCard(detail)
}
