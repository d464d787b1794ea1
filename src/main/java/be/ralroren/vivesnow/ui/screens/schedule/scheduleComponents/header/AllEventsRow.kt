/*
 * Lays out events in a horizontal row with one fixed-width column per calendar day from minDate
 * through maxDate. Each column stacks every event whose date span covers that day, so an event
 * lasting several days appears in each column it touches. Every event sits in a 45 dp slot drawn
 * by the caller's eventContent. Each column's height animates over 300 ms as its event count
 * changes.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.header

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Composable
fun AllEventsRow(
    events: List<Event>,
    minDate: LocalDate,
    maxDate: LocalDate,
    dayWidth: Dp,
    modifier: Modifier = Modifier,
    eventContent: @Composable (Event) -> Unit
) {
    val colors = LocalVivesNowColorScheme.current

    Row(
        modifier = modifier.background(Color.Transparent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The count includes both ends, so minDate Mar 1 and maxDate Mar 3 give 2 + 1 = 3 columns.
        // If maxDate is before minDate, repeat draws nothing.
        val dayCount = ChronoUnit.DAYS.between(minDate, maxDate).toInt() + 1

        repeat(dayCount) { idx ->
            val date = minDate.plusDays(idx.toLong())
            // An event is kept when its start date is on or before the date and its end date is on
            // or after it. Only calendar dates are compared, so the time of day is ignored.
            val eventsForDay = events.filter { e ->
                !date.isBefore(e.startTime.toLocalDate()) && !date.isAfter(e.endTime.toLocalDate())
            }
            // The target is 47 dp per event, so three events aim for 141 dp and an empty day
            // shrinks to 0.
            val hDp by animateDpAsState(
                targetValue = (eventsForDay.size * 47).dp,
                animationSpec = tween(300)
            )
            Box(
                modifier = Modifier
                    .width(dayWidth)
                    .padding(4.dp)
                    .height(hDp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each slot is fixed at 45 dp tall inside 2 dp of padding and fills the
                    // column's width.
                    eventsForDay.forEach { e ->
                        Box(
                            Modifier
                                .padding(2.dp)
                                .height(45.dp)
                                .fillMaxWidth()
                        ) {
                            eventContent(e)
                        }
                    }
                }
            }
        }
    }
}
