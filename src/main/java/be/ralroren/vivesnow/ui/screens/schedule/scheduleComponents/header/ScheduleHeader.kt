package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Composable function that displays a header for a schedule, showing a series of day headers
 * between two dates. Each day header can be customized, but a default implementation
 * (`BasicDayHeader`) is provided.
 *
 * @param minDate The earliest date in the schedule.
 * @param maxDate The latest date in the schedule.
 * @param dayWidth The width of each day header.
 * @param modifier Optional modifier to apply to the header layout, defaults to Modifier.
 * @param dayHeader A composable lambda function that displays the header for each day.
 *                  It takes a LocalDate as input.
 */
@Composable
fun ScheduleHeader(
    minDate: LocalDate,
    maxDate: LocalDate,
    dayWidth: Dp,
    modifier: Modifier = Modifier,
    dayHeader: @Composable (LocalDate) -> Unit = { BasicDayHeader(day = it) },
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The range is inclusive of both ends: 1 to 3 March gives 2 + 1 = 3 headers, equal dates
        // give one, and a maxDate before minDate gives an empty range, so nothing is drawn.
        for (index in 0 until ChronoUnit.DAYS.between(minDate, maxDate).toInt() + 1) {
            // Every box has the same dayWidth, so header n starts at n × dayWidth.
            Box(modifier = Modifier.width(dayWidth), contentAlignment = Alignment.Center) {
                dayHeader(minDate.plusDays(index.toLong()))
            }
        }
    }
}
