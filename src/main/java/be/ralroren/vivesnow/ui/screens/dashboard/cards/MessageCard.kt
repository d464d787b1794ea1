/*
 * Renders a dashboard Detail as a message: a heading row with the severity icon and either the
 * title or a severity label, then the description, whose padding depends on severity, title and
 * url.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.screens.dashboard.Severity

@Composable
fun MessageCard(detail: Detail) {
    with(detail) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The two !! checks mean the card needs a non-null severity and description; a
                // null throws NullPointerException during composition.
                severity!!.icon(severity.color)

                if (!title.isNullOrEmpty()) {
                    Text(
                        text = title,
                        color = severity.color,
                        fontWeight = FontWeight.Bold
                    )
                } else if (severity != Severity.NORMAL)
                    // With no title, NORMAL severity shows only its icon, while any other severity
                    // falls back to its label resource, which must then be non-null.
                    Text(
                        text = stringResource(severity.text!!),
                        color = severity.color,
                        fontWeight = FontWeight.Bold
                    )
            }
            // Example: NORMAL severity, no title and a non-null url give padding start 0, top 0,
            // end 25 dp; a non-NORMAL severity with a title and no url gives 5, 5, 10 dp.
            Text(
                text = description!!,
                modifier = Modifier.padding(
                    start = if (severity == Severity.NORMAL) 0.dp else 5.dp,
                    top = if (title.isNullOrEmpty() && severity == Severity.NORMAL) 0.dp else 5.dp,
                    end = if (url != null) 25.dp else 10.dp
                ),
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Lowercases the whole string before uppercasing only its first character, so "hELLO wORLD"
 * becomes "Hello world"; an empty string stays empty.
 */
fun String.firstLetterCapitalized(): String = this.lowercase()
    .replaceFirstChar { it.uppercase() }
