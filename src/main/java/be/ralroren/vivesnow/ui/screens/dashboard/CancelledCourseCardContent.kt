/*
 * Wraps CancelledCourseCard as a composable function value over Detail, handing each detail
 * straight through.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.CancelledCourseCard

internal val cancelledCourseCardContent: @Composable (Detail) -> Unit = { detail: Detail ->
    CancelledCourseCard(detail)
}
