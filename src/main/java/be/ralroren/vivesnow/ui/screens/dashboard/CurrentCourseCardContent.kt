/*
 * Wraps CurrentCourseCard in a composable lambda value so it can be passed around with its Detail.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.CurrentCourseCard

internal val currentCourseCardContent: @Composable (Detail) -> Unit = { detail ->
    CurrentCourseCard(detail)
}
