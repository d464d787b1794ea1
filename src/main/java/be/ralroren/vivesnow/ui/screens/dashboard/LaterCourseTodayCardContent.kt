/*
 * Wraps LaterCourseTodayCard as a composable function value over Detail, handing each detail
 * straight through to it.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.LaterCourseTodayCard

internal val laterCourseTodayCardContent: @Composable (Detail) -> Unit = { detail: Detail ->
    LaterCourseTodayCard(detail)
}
