package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.dateformatter.DateTimeConverter
import java.time.LocalDate

/**
 * `BasicDayHeader` is a composable function that displays header information for a specific day.
 * It includes the day of the week and the date. If the day is the current day, its text will
 * appear in the primary color.
 *
 * This function uses `DateTimeConverter` to format the day and date,
 * and it determines if the provided `day` is the current day by comparing it to `LocalDate.now()`.
 *
 * @param day The date for which the header is being displayed.
 * @param modifier An optional modifier for customizing the layout or appearance of the `Column`
 *                 and its texts.
 */
@Composable
fun BasicDayHeader(
    day: LocalDate, modifier: Modifier = Modifier
) {
    val colorScheme = LocalVivesNowColorScheme.current
    // LocalDate.now() uses the device's default time zone and is read only when this recomposes,
    // so the highlight does not move at midnight by itself.
    val isCurrentDay = day == LocalDate.now()

    Column(
        modifier = modifier.padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Midnight of day is passed, so any time part the converter formats is always 00:00.
        val dayFormatted = DateTimeConverter.convertToWeekdayFormat(day.atStartOfDay())
        Text(
            text = dayFormatted,
            modifier = modifier.fillMaxWidth(),
            color = if (isCurrentDay) {
                colorScheme.primary
            } else {
                colorScheme.onBackground
            },
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
        )

        // The year is shown only for days outside the current year, e.g. a day next January shows
        // the long year, while one this March does not.
        val dateFormatted = if (day.year == LocalDate.now().year) {
            DateTimeConverter.convertToShortDayMonthFormat(day.atStartOfDay())
        } else {
            DateTimeConverter.convertToShortDayMonthLongYearFormat(day.atStartOfDay())
        }
        Text(
            text = dateFormatted,
            modifier = modifier.fillMaxWidth(),
            color = if (isCurrentDay) {
                colorScheme.primary
            } else {
                colorScheme.onBackground
            },
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
        )
    }
}
