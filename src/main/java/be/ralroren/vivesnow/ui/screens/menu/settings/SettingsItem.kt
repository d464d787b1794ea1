/*
 * Draws one tappable settings row: a text column that takes the free width, followed by a trailing
 * arrow icon, with all colours taken from the app's colour scheme.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * One row of the settings list: a title with a description under it. The whole row is clickable;
 * a delete item shows its title in the error colour.
 */
@Composable
fun SettingsItem(
    title: String,
    description: String,
    onClick: () -> Unit,
    isDelete: Boolean = false
) {
    val colorScheme = LocalVivesNowColorScheme.current
    // clickable comes before padding, so the whole padded row reacts to taps, not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the texts all the width left after the icon, so long texts wrap instead
        // of pushing the arrow off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = if (isDelete) colorScheme.error else colorScheme.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The description keeps the label colour even for a delete item.
            Text(
                text = description,
                color = colorScheme.label,
                fontSize = 14.sp
            )
        }
        // No content description: the arrow is decoration and the texts carry the meaning.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = colorScheme.label
        )
    }
}
