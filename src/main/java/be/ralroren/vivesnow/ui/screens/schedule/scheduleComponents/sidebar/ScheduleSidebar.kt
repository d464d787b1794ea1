/*
 * Stacks 24 slots, each hourHeight tall, and passes each slot's hour start time to a pluggable
 * label composable, defaulting to BasicSidebarLabel.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.sidebar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.LocalTime

@Composable
fun ScheduleSidebar(
    hourHeight: Dp,
    modifier: Modifier = Modifier,
    label: @Composable (LocalTime) -> Unit = { BasicSidebarLabel(time = it) }
) {
    // The column measures 24 × hourHeight; each slot's offset shifts only its drawing 15dp up, not
    // the layout, so slot positions stay on exact hour multiples.
    Column(modifier = modifier) {
        // One label slot per hour of the day
        repeat(24) { hour ->
            Box(
                modifier = Modifier
                    .height(hourHeight)
                    .offset(y = (-15).dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Adds the zero-based hour index to midnight, so index 13 yields 13:00.
                label(LocalTime.MIN.plusHours(hour.toLong()))
            }
        }
    }
}
