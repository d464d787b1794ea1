/*
 * Renders the schedule screen's action buttons as icon buttons inside a caller's RowScope, reading
 * the current ScheduleUiState each time it recomposes. Each button either calls one of the
 * navigation lambdas it was given or calls a view-model method that changes state. That state then
 * decides what is drawn next: the member flag, the two-day view flag and the date-picker flag. The
 * date picker is composed only while showDatePicker is true, so toggleDatePicker both opens it
 * and, on dismiss, closes it.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarViewDay
import androidx.compose.material.icons.filled.CalendarViewWeek
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Builds the action button row for the Uurrooster screen.
 *
 * Displays: (optional add-custom-event button), view toggle (day/week),
 * date-picker calendar, and filter.
 */
internal class UurroosterActionButtons(
    private val navigateToAddEditCustomEvent: () -> Unit,
    private val navigateToFilterEvents: () -> Unit,
    private val uiState: State<ScheduleUiState>,
    private val colors: VivesNowColorScheme,
    private val viewModel: UurroosterViewModel,
) {
    /**
     * Because Content is an extension on RowScope, it can only be called from inside a Row's
     * content lambda, for example with(buttons) { Content() }.
     */
    @Composable
    fun RowScope.Content() {
        // Only members get the add button, and its spacer sits inside this branch, so non-members
        // get no empty gap before the view toggle.
        if (uiState.value.member) {
            TextButton(
                onClick = NavigateToAddEditCustomEventAction(navigateToAddEditCustomEvent),
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "Add custom event",
                    tint = colors.onPrimary,
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
        TextButton(
            onClick = { viewModel.toggleCalenderView() },
        ) {
            // Only the icon depends on twoDayView (true shows the day icon, false the week icon),
            // while the click action and description stay the same.
            if (uiState.value.twoDayView) {
                Icon(
                    imageVector = Icons.Default.CalendarViewDay,
                    contentDescription = "Toggle view",
                    tint = colors.onPrimary,
                )
            } else {
                Icon(
                    imageVector = Icons.Default.CalendarViewWeek,
                    contentDescription = "Toggle view",
                    tint = colors.onPrimary,
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        TextButton(
            onClick = {
                viewModel.toggleDatePicker()
            },
        ) {
            Icon(
                imageVector = Icons.Default.DateRange,
                contentDescription = "Kalender Icon",
                tint = colors.onPrimary,
            )
            // The modal is part of this button's content and stays composed while showDatePicker
            // is true. The selection is asserted non-null, so a null value throws. For example,
            // 86400000 ms becomes 1970-01-02T00:00, which is passed to getEventsFromDate.
            if (uiState.value.showDatePicker) {
                // The picker's selection arrives as epoch milliseconds of the day's UTC midnight and
                // is read in UTC, so the picked day stays the same in any device zone.
                DatePickerModal(
                    onDateSelected = { dateInMillis ->
                        val selectedDate =
                            LocalDateTime.ofInstant(
                                Instant.ofEpochMilli(dateInMillis!!),
                                ZoneOffset.UTC,
                            )
                        viewModel.getEventsFromDate(selectedDate)
                    },
                    onDismiss = { viewModel.toggleDatePicker() },
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The filter button reads no UI state and only forwards the tap to the navigation lambda.
        TextButton(
            onClick = { navigateToFilterEvents() },
        ) {
            Icon(
                imageVector = Icons.Default.FilterAlt,
                contentDescription = "Filter events",
                tint = colors.onPrimary,
            )
        }
    }
}
