/*
 * Composables that turn a schedule Detail into a MomentCard. The two today variants reuse
 * CurrentCourseCard unchanged, the cancelled card shows a cancellation message in place of rooms
 * and group info, and the later card shows only the name and timespan.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.MomentCard
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.VivesTimespan
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun CurrentCourseCard(detail: Detail) {
    // Detail.date must be in ISO local date form, otherwise parse throws DateTimeParseException.
    val date = LocalDate.parse(detail.date, DateTimeFormatter.ISO_LOCAL_DATE)
    // Splitting does not trim, so "A, B" yields "A" and " B".
    val roomNames = detail.roomName?.split(",") ?: listOf()

    // The !! calls throw if the description, start time or end time is null, so every card in this
    // file needs all three.
    MomentCard(
        name = detail.longDescription!!,
        timespan = VivesTimespan(detail.startTime!!, detail.endTime!!),
        locations = roomNames,
        groupInfo = detail.groupInfo
    )
}

@Composable
fun NextCourseTodayCard(detail: Detail) {
    CurrentCourseCard(detail)
}

@Composable
fun LaterCourseTodayCard(detail: Detail) {
    CurrentCourseCard(detail)
}


@Composable
fun CancelledCourseCard(detail: Detail) {
    val date = LocalDate.parse(detail.date, DateTimeFormatter.ISO_LOCAL_DATE)
    // As in the current-course card, a missing room gives an empty list.
    val roomNames = detail.roomName?.split(",") ?: listOf()

    MomentCard(
        name = detail.longDescription!!,
        timespan = VivesTimespan(detail.startTime!!, detail.endTime!!),
        isCanceledMessage = detail.cancelledMessage ?: stringResource(R.string.les_is_geannuleerd)
    )
}

@Composable
fun NextCourseLaterCard(detail: Detail) {
    val date = LocalDate.parse(detail.date, DateTimeFormatter.ISO_LOCAL_DATE)
    val roomNames = detail.roomName

    MomentCard(
        name = detail.longDescription!!,
        timespan = VivesTimespan(detail.startTime!!, detail.endTime!!),
    )
}
