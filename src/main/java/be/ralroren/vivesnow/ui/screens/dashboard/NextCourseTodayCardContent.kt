/*
 * Wraps NextCourseTodayCard as a composable function value over Detail, handing each detail
 * straight through.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.NextCourseTodayCard

internal val nextCourseTodayCardContent: @Composable (Detail) -> Unit = { detail: Detail ->
    NextCourseTodayCard(detail)
}
