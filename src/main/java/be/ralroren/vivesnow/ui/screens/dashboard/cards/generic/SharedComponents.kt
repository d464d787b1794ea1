/*
 * Renders one schedule entry as a card row: MomentCard shows the entry name, then a column of
 * optional detail lines, each drawn through IconText as a small icon beside text. Both read
 * colours from LocalVivesNowColorScheme, and MomentCard picks filled icons in a dark system theme
 * and outlined ones otherwise, though the clock icon is filled in both. The timespan decides two
 * things: a time line in the detail column when it is not all-day, and a right-hand all-day label
 * when it is, so exactly one of the two appears. A canceled entry gets its name struck through and
 * its message shown in bold before the other details.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards.generic

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.AccessTimeFilled
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.PersonOff
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * Draws one detail line: a 16 dp icon tinted onBackground, a 4 dp gap, then the text, with 4 dp
 * bottom padding spacing stacked lines.
 */
@Composable
fun IconText(icon: ImageVector, text: String, isBold: Boolean = false) {


    val scheme = LocalVivesNowColorScheme.current

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(bottom = 4.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "Icon",
            modifier = Modifier.size(16.dp),
            tint = scheme.onBackground
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal)
    }
}

/**
 * The defaults give a plain entry with a default VivesTimespan and no details, and a non-null
 * isCanceledMessage both marks the entry canceled and supplies the text shown.
 */
@Composable
fun MomentCard(
    name: String,
    timespan: VivesTimespan = VivesTimespan(),
    locations: List<String> = listOf(),
    isCanceledMessage: String? = null,
    isEvent: Boolean = false,
    groupInfo: String? = null
) {
    val scheme = LocalVivesNowColorScheme.current

    val isDarkTheme = isSystemInDarkTheme()

    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the detail column all the width left after the all-day label.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Top) {
                if (isCanceledMessage != null) {
                    Text(
                        text = name,
                        color = scheme.onBackground,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(textDecoration = TextDecoration.LineThrough)
                    )
                } else {
                    // Event names use a fixed colour shared with the all-day label instead of the
                    // scheme's primary, and the canceled branch above takes precedence over
                    // isEvent.
                    Text(
                        text = name,
                        color = if (isEvent) Color.hsl(212f, 0.75f, 0.4f) else scheme.primary,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The transparent 8 dp divider acts as a spacer, and its condition lists the same four
            // cases that produce detail lines below, so it appears only when at least one follows.
            if (isCanceledMessage != null || !timespan.isAllDay() || locations.isNotEmpty() || (groupInfo != null)) {
                Divider(thickness = 8.dp, color = Color.Transparent)
            }

            if (isCanceledMessage != null) {
                IconText(if (isDarkTheme) Icons.Filled.PersonOff else Icons.Outlined.PersonOff, isCanceledMessage, true)
            }

            if (!timespan.isAllDay()) {
                IconText(if (isDarkTheme) Icons.Filled.AccessTimeFilled else Icons.Filled.AccessTime, timespan.toString())
            }

            if (groupInfo != null) {
                IconText(if (isDarkTheme) Icons.Filled.School else Icons.Outlined.School, groupInfo)
            }

            // Adds one line per location in list order, and an empty list adds none.
            for (location in locations) {
                IconText(if (isDarkTheme) Icons.Filled.LocationOn else Icons.Outlined.LocationOn, location)
            }
        }

        if (timespan.isAllDay()) {
            Column(modifier = Modifier.wrapContentWidth()) {
                // maxLines = 1 keeps the hele_dag label from wrapping inside its wrap-content
                // column.
                Text(
                    text = stringResource(R.string.hele_dag),
                    color = Color.hsl(212f, 0.75f, 0.4f),
                    modifier = Modifier.padding(end = 20.dp, bottom = 1.dp),
                    maxLines = 1
                )
            }
        }
    }
}
