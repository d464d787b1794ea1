/*
 * Draws the event cards of the schedule with Jetpack Compose. Course, cancelled, academic and
 * custom events each become a clickable, rounded column that fills the space its modifier allows,
 * colored from the scheme read through LocalVivesNowColorScheme. Academic and custom events
 * flagged all-day are handed to the private AllDayEvent, which shows only the title on the color
 * the caller picks. When a caller passes a total above 1, the timed card pushes a
 * StackedNumberIcon to its bottom to show how many events share the slot.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Filter2
import androidx.compose.material.icons.filled.Filter3
import androidx.compose.material.icons.filled.Filter4
import androidx.compose.material.icons.filled.Filter5
import androidx.compose.material.icons.filled.Filter6
import androidx.compose.material.icons.filled.Filter7
import androidx.compose.material.icons.filled.Filter8
import androidx.compose.material.icons.filled.Filter9
import androidx.compose.material.icons.filled.Filter9Plus
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import java.time.format.DateTimeFormatter

/**
 * Uses a 24-hour pattern with zero padding, so a start at 9:05 and an end at 14:30 print as "09:05
 * - 14:30". Every card that shows a time range formats both ends with this one instance.
 */
val EventTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Shows a course as its title, time range, location, one row per teacher and group info. The total
 * parameter is the number of events stacked in this slot, and any value above the default of 1
 * adds the count icon.
 */
@Composable
fun CourseEvent(
    event: Event,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    total: Int = 1
) {
    val scheme = LocalVivesNowColorScheme.current
    // The order of the modifiers matters. Putting clickable first makes the whole area react to
    // taps, including the 2dp gap at the end and bottom. Padding before background keeps that gap
    // uncolored, so adjacent cards stay apart. The last padding insets the content inside the
    // border.
    Column(
        modifier = modifier
            .clickable { onClick() }
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
            .background(scheme.courseEvent, RoundedCornerShape(10.dp))
            .border(1.dp, scheme.courseEventBorder, RoundedCornerShape(10.dp))
            .padding(8.dp, 2.dp)
    ) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = event.title,
            color = scheme.onCourseEvent,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.baseline_access_time_filled_24),
                contentDescription = "time",
                modifier = Modifier.size(14.dp),
                tint = scheme.onCourseEvent.copy(alpha = 0.8f)
            )
            Spacer(Modifier.width(4.dp))

            Text(
                "${event.startTime.format(EventTimeFormatter)} - ${event.endTime.format(EventTimeFormatter)}",
                color = scheme.onCourseEvent,
                fontSize = 13.sp
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = "Location",
                modifier = Modifier.size(14.dp),
                tint = scheme.onCourseEvent.copy(alpha = 0.8f)
            )
            Spacer(Modifier.width(4.dp))
            // The event's location must be non-null here, because the !! operator throws a
            // NullPointerException otherwise.
            Text(
                text = event.location!!,
                color = scheme.onCourseEvent,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // A null or empty teacher list adds no rows. Each teacher gets its own single-line row, so
        // a course with three teachers grows by three rows.
        event.teachers?.forEach {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = "Location",
                    modifier = Modifier.size(14.dp),
                    tint = scheme.onCourseEvent.copy(alpha = 0.8f)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = it,
                    color = scheme.onCourseEvent,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.School,
                contentDescription = "Location",
                modifier = Modifier.size(14.dp),
                tint = scheme.onCourseEvent.copy(alpha = 0.8f)
            )
            Spacer(Modifier.width(4.dp))
            // The groupInfo field has the same non-null requirement as location above.
            Text(
                text = event.groupInfo!!,
                color = scheme.onCourseEvent,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The spacer is weighted, so it takes all the height left in the column and pushes the
        // icon to the bottom edge. With the default total of 1, neither the spacer nor the icon is
        // drawn.
        if (total > 1) {
            Spacer(Modifier.weight(1f))
            StackedNumberIcon(
                number = total,
                modifier = Modifier.padding(bottom = 4.dp),
                iconColor = scheme.onCourseEvent.copy(alpha = 0.8f)
            )
        }
    }
}

/**
 * Shows only the title and time range in white on the cancelled colors. This card has no stack
 * count and no all-day branch, whatever the event holds.
 */
@Composable
fun CancelledEvent(
    event: Event,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val scheme = LocalVivesNowColorScheme.current
    Column(
        modifier = modifier
            .clickable { onClick() }
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
            .background(scheme.cancelledEvent, RoundedCornerShape(10.dp))
            .border(1.dp, scheme.cancelledEventBorder, RoundedCornerShape(10.dp))
            .padding(4.dp, 4.dp)
    ) {
        Spacer(modifier = Modifier)
        Text(
            text = event.title,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            "${event.startTime.format(EventTimeFormatter)} - ${event.endTime.format(EventTimeFormatter)}",
            color = Color.White,
            fontSize = 13.sp
        )
    }
}

@Composable
fun AcademicEvent(
    event: Event,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    total: Int = 1
) {
    val scheme = LocalVivesNowColorScheme.current
    // All-day events skip the timed layout and are drawn by AllDayEvent in the academic color. No
    // total is passed along, so an all-day card never shows the count icon.
    if (event.isAllDay) {
        AllDayEvent(event, modifier, scheme.academicEvent, onClick)
    } else {
        Column(
            modifier = modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
                .background(scheme.academicEvent, RoundedCornerShape(10.dp))
                .border(1.dp, scheme.academicEvent, RoundedCornerShape(10.dp))
                .padding(4.dp)
        ) {
            Spacer(modifier = Modifier)
            Text(
                text = event.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            if (total > 1) {
                Spacer(Modifier.weight(1f))
                StackedNumberIcon(
                    number = total,
                    modifier = Modifier.padding(bottom = 4.dp),
                    iconColor = scheme.onCourseEvent.copy(alpha = 0.8f)
                )
            }
        }
    }
}

/**
 * Follows AcademicEvent, with two differences. It uses the customEvent color, and its timed branch
 * adds a row with the clock icon and time range.
 */
@Composable
fun CustomEvent(
    event: Event,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    total: Int = 1
) {
    val scheme = LocalVivesNowColorScheme.current
    if (event.isAllDay) {
        AllDayEvent(event, modifier, scheme.customEvent, onClick)
    } else {
        Column(
            modifier = modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
                .background(scheme.customEvent, RoundedCornerShape(10.dp))
                .border(1.dp, scheme.customEvent, RoundedCornerShape(10.dp))
                .padding(4.dp)
        ) {
            Spacer(modifier = Modifier)
            Text(
                text = event.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.baseline_access_time_filled_24),
                    contentDescription = "time",
                    modifier = Modifier.size(14.dp),
                    tint = scheme.onCourseEvent.copy(alpha = 0.8f)
                )
                Spacer(Modifier.width(4.dp))

                Text(
                    "${event.startTime.format(EventTimeFormatter)} - ${event.endTime.format(EventTimeFormatter)}",
                    color = scheme.onCourseEvent,
                    fontSize = 13.sp
                )
            }
            if (total > 1) {
                Spacer(Modifier.weight(1f))
                StackedNumberIcon(
                    number = total,
                    modifier = Modifier.padding(bottom = 4.dp),
                    iconColor = scheme.onCourseEvent.copy(alpha = 0.8f)
                )
            }
        }
    }
}

/**
 * Both AcademicEvent and CustomEvent use this card for all-day events. The given color fills both
 * the background and the border, and only the title is shown, since an all-day event has no
 * meaningful time range to print.
 */
@Composable
private fun AllDayEvent(
    event: Event,
    modifier: Modifier = Modifier,
    color: Color,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
            .background(color, RoundedCornerShape(10.dp))
            .border(1.dp, color, RoundedCornerShape(10.dp))
            .padding(4.dp)
    ) {
        Text(
            text = event.title,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Maps counts from 2 through 9 to the matching numbered Filter icon. Every other value falls to
 * Filter9Plus, which includes 10 and up but also 0, 1 and negative numbers. The cards in this file
 * only call it when total is above 1, so a total of 12 shows the 9+ icon.
 */
@Composable
fun StackedNumberIcon(
    number: Int,
    modifier: Modifier = Modifier,
    iconColor: Color = Color.Gray
) {
    val icon = when (number) {
        2 -> Icons.Filled.Filter2
        3 -> Icons.Filled.Filter3
        4 -> Icons.Filled.Filter4
        5 -> Icons.Filled.Filter5
        6 -> Icons.Filled.Filter6
        7 -> Icons.Filled.Filter7
        8 -> Icons.Filled.Filter8
        9 -> Icons.Filled.Filter9
        else -> Icons.Default.Filter9Plus
    }

    // The wrapping Column lets the caller's modifier, such as the bottom padding the cards pass,
    // apply around the fixed 24dp icon.
    Column(
        modifier = modifier
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "Stacked Events",
            modifier = Modifier.size(24.dp),
            tint = iconColor
        )
    }
}
