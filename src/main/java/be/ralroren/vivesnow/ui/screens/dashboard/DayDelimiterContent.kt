/*
 * Wraps DayDelimiter as a composable function value over Detail, handing each detail through
 * unchanged.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.DayDelimiter

internal val dayDelimiterContent: @Composable (Detail) -> Unit = { detail: Detail ->
    DayDelimiter(detail)
}
