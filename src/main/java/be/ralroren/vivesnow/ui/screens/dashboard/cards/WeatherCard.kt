/*
 * Renders one dashboard weather row: the icon URL or model from a Detail is loaded asynchronously
 * by Coil inside a Shadowed wrapper, and the temperature appears beside it with a Celsius suffix.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.sharedComponents.Shadowed

import coil.compose.AsyncImage

@Composable
fun WeatherCard(detail: Detail) {
    val description = detail.description
    val icon = detail.icon
    val temp = detail.temp

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Arguments are passed by position, so their order must match Shadowed's parameter list.
        Shadowed(Modifier, Color.Gray, 0.dp, 0.dp, 2.dp) {
            AsyncImage(
                model = icon,
                contentDescription = description,
                modifier = Modifier
                    .graphicsLayer {
                        // graphicsLayer scales only the drawn image, not its measured size. A 40dp
                        // icon draws 60dp wide while the Row still spaces it as 40dp, so it can
                        // spill over nearby content.
                        scaleX = 1.5f
                        scaleY = 1.5f
                    }
            )
        }

        // temp is interpolated through toString with no rounding, so 21.5 shows as 21.5°C.
        Text(text = "${temp}°C", fontSize = 20.sp)
    }
}
