/*
 * Shows a full-screen, centred error page for when the back-end cannot be reached. The page has a
 * logo, a warning icon, two localized messages and the raw error text. Colours come from the app's
 * own colour scheme composition local, and text styles come from the Material theme. It only
 * displays content and offers no actions.
 */
package be.ralroren.vivesnow.ui.screens.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

@Composable
fun NoConnectionToServerScreen(error: String? = "") {
    val colorScheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    // The logo follows the system dark-mode setting, not the app colour scheme.
    val logoImage =
        if (isSystemInDarkTheme()) {
            painterResource(id = R.drawable.logo_vives_hogeschool___smile_dark)
        } else {
            painterResource(id = R.drawable.logo_vives_hogeschool___smile)
        }

    // The background is applied before the padding, so it fills the whole screen, including the
    // 20dp margin.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(colorScheme.background)
                .padding(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The padding sits inside the fixed 250dp size, so the logo is drawn in a 250x200dp
            // area, with 50dp left below it.
            Image(
                painter = logoImage,
                contentDescription = "Vives Logo",
                modifier = Modifier.size(250.dp).padding(bottom = 50.dp),
            )
            // Same pattern: the icon draws within 120x104dp.
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "No connection to back-end",
                modifier =
                    Modifier
                        .size(120.dp)
                        .padding(bottom = 16.dp),
                tint = colorScheme.primary,
            )

            Text(
                text = stringResource(R.string.no_backend_connection),
                color = colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )

            Text(
                text = stringResource(R.string.no_backend_try_again),
                modifier = Modifier.padding(top = 8.dp, bottom = 32.dp),
                color = colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The previous text's 32dp bottom padding plus this 8dp top padding leaves 40dp
            // between the two lines.
            Text(
                text = "Error: $error",
                modifier = Modifier.padding(top = 8.dp, bottom = 32.dp),
                color = colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
