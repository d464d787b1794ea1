/*
 * Shows a red drawable icon paired with a text label, either stacked or side by side depending on
 * isVertical. Both layouts fill the available width and load the icon through painterResource, so
 * icon must be a valid drawable resource id. The vertical layout uses a 20dp icon with the text
 * below it, and the horizontal layout uses a 16dp icon with the text to its right.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards.generic

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun IconTextCard(
    @DrawableRes icon: Int,
    text: String,
    arrangement: Arrangement.Horizontal = Arrangement.Center,
    isVertical: Boolean = false
) {
    // arrangement is read only in the horizontal branch, so with isVertical true the column always
    // centers its content.
    if (isVertical) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Icon",
                modifier = Modifier.size(20.dp),
                tint = Color.Red
            )

            Text(text = text, modifier = Modifier.padding(top = 4.dp))
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "Icon",
                modifier = Modifier.size(16.dp),
                tint = Color.Red
            )

            // This 4dp start gap matches the 4dp top gap used in the vertical layout.
            Text(text = text, modifier = Modifier.padding(start = 4.dp))
        }
    }
}
