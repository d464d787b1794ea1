package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * The day header above each day's groups: the title, or the date when there is none.
 */
@Composable
fun DayDelimiter(detail: Detail) {
    Text(
        text = detail.title ?: detail.date ?: "",
        color = LocalVivesNowColorScheme.current.onBackground,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
    )
}
