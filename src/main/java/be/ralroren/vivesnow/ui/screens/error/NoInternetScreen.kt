/*
 * Shows a full-screen offline notice: a logo that follows the system theme, a warning icon, two
 * message texts and a retry button, all centred on the app colour scheme's background. The button
 * is the only action. Each tap checks connectivity through CheckerConnection. It calls
 * navigateToScreenRetry only when a connection is reported; otherwise it shows a long toast and
 * stays put. No state is kept between taps.
 */
package be.ralroren.vivesnow.ui.screens.error

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import be.ralroren.vivesnow.util.CheckerConnection

@Composable
fun NoInternetScreen(
    navigateToScreenRetry: () -> Unit
) {
    val scheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    // The logo choice reads the system dark-mode setting, not the scheme from
    // LocalVivesNowColorScheme.
    val isDarkTheme = isSystemInDarkTheme()

    val logoImage = if (isDarkTheme) {
        painterResource(R.drawable.logo_vives_hogeschool___smile_dark)
    } else {
        painterResource(R.drawable.logo_vives_hogeschool___smile)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(scheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Padding comes after size, so it is carved out of the fixed 250 dp box: the logo
            // draws in a 250 by 100 dp area with 150 dp left blank below.
            Image(
                painter = logoImage,
                contentDescription = "Vives Logo",
                modifier = Modifier
                    .size(250.dp)
                    .padding(bottom = 150.dp)
            )

            // Same modifier order as the logo: the 16 dp bottom padding sits inside the 120 dp
            // box, leaving a 120 by 104 dp drawing area.
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "No Internet",
                modifier = Modifier
                    .size(120.dp)
                    .padding(bottom = 16.dp),
                tint = scheme.primary
            )

            Text(
                text = stringResource(R.string.no_internet),
                color = scheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium
            )

            Text(
                text = stringResource(R.string.no_internet_retry),
                modifier = Modifier.padding(top = 8.dp, bottom = 32.dp),
                color = scheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            // Padding is applied before fillMaxWidth, so on a 360 dp wide screen the width left is
            // 360 - 32 = 328 dp. The button gets 0.6 × 328 ≈ 197 dp of that, plus 16 dp on each
            // side.
            Button(
                onClick = {
                    if (CheckerConnection(context).hasInternetConnection()) {
                        navigateToScreenRetry()
                    } else {
                        // stringResource is composable-only and cannot run inside the onClick
                        // lambda, so the message is read through context.getString.
                        Toast.makeText(
                            context, context.getString(R.string.still_no_internet),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(0.6f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = scheme.primary,
                    contentColor = scheme.onPrimary
                ),
                content = TryAgainButtonLabel
            )
        }
    }
}
