/*
 * Turns a Detail into a MomentCard marked as an event, in four variants. The timed variants pass
 * the detail's start and end times. The all-day variants pass a VivesTimespan built with no
 * arguments. Each variant needs a non-null description, or the !! throws, and shows a location
 * only when one is set.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.MomentCard
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.VivesTimespan

@Composable
fun EventCard(detail: Detail) {
    MomentCard(
        name = detail.description!!,
        timespan = VivesTimespan(startTime = detail.startTime, endTime = detail.endTime),
        locations = if (detail.location == null || detail.location == "") listOf() else listOf(
            detail.location!!
        ),
        isEvent = true
    )
}

@Composable
fun AllDayEventCard(detail: Detail) {
    MomentCard(
        name = detail.description!!,
        timespan = VivesTimespan(),
        locations = if (detail.location == null || detail.location == "") listOf() else listOf(
            detail.location!!
        ),
        isEvent = true
    )
}

@Composable
fun CustomEventCard(detail: Detail) {
    MomentCard(
        name = detail.description!!,
        timespan = VivesTimespan(startTime = detail.startTime, endTime = detail.endTime),
        locations = if (detail.location == null || detail.location == "") listOf() else listOf(
            detail.location!!
        ),
        isEvent = true
    )
}

@Composable
fun AllDayCustomEventCard(detail: Detail) {
    MomentCard(
        name = detail.description!!,
        timespan = VivesTimespan(),
        locations = if (detail.location == null || detail.location == "") listOf() else listOf(
            detail.location!!
        ),
        isEvent = true
    )
}
