/*
 * Draws a clickable card with a shadow, showing an icon above a centred label in colours from the
 * app's local colour scheme. The outer column fixes the card's shape and size and takes the click.
 * The inner column gets the caller's modifier and spaces the icon and text evenly inside 10 dp of
 * padding.
 */
package be.ralroren.vivesnow.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

@Composable
fun MenuScreenTile(
    icon: Painter,
    iconDescription: String,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val colorScheme = LocalVivesNowColorScheme.current
    // Shadow comes before clip so the rounded clip does not cut off the shadow. Clickable comes
    // after clip, so the touch ripple stays within the rounded corners. Every tile fills the
    // available width and is 128 dp tall.
    Column(
        modifier =
            Modifier
                .shadow(5.dp, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(colorScheme.menuTileBackground)
                .fillMaxWidth()
                .height(128.dp)
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caller's modifier applies only to this inner content area, not to the card. Full
        // size and padding are chained after it.
        Column(
            modifier = modifier.then(Modifier.fillMaxSize().padding(10.dp)),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon takes 40% of the inner width and height. For example, 128 dp minus 20 dp of
            // vertical padding leaves 108 dp, so the icon is about 43 dp tall.
            Icon(
                painter = icon,
                contentDescription = "Menu Screen Icon: $iconDescription",
                modifier = Modifier.fillMaxWidth(0.4f).fillMaxHeight(0.4f),
                tint = colorScheme.primary.copy(alpha = 0.8f),
            )
            Text(
                text = iconDescription,
                modifier = Modifier.fillMaxWidth(),
                color = colorScheme.onBackground,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
