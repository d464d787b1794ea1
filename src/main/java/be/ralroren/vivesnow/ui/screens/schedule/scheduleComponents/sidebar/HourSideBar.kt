/*
 * Renders one sidebar hour label: the hour number of the given time, drawn in the theme's
 * onSecondary color with 4dp padding and filling the height its parent slot allows.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.sidebar

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
fun BasicSidebarLabel(
    time: LocalTime,
    modifier: Modifier = Modifier
){
    // Pattern "H" gives the hour of day 0–23 with no leading zero and drops minutes, so 09:00
    // shows "9" and 14:30 shows "14".
    val formatter = DateTimeFormatter.ofPattern("H")
    Text(
        text = time.format(formatter),
        modifier = modifier
            .fillMaxHeight()
            .padding(4.dp),
        color = LocalVivesNowColorScheme.current.onSecondary,
    )
}
