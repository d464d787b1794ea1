/*
 * Shows a parking QR code whose data comes from ParkingQrViewModel, switching on the view model's
 * API state. While loading it shows a spinner. On error it runs connectivity checks and routes to
 * a no-internet or no-server screen. On success it hands the whole UI state to ParkingQrScreenUI,
 * which draws the QR bitmap with its validity date, or a placeholder text when no code exists.
 */
package be.ralroren.vivesnow.ui.screens.menu.parkingQr

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

@Composable
fun ParkingQrScreen(
    modifier: Modifier = Modifier,
    viewModel: ParkingQrViewModel = viewModel(
        factory = GenericViewModelFactory(LocalContext.current, ParkingQrViewModel::class.java)
    ),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit
) {
    val context = LocalContext.current
    // Collecting the view model's state here makes every new emission recompose the screen and
    // re-evaluate the branch below.
    val uiState = viewModel.uiState.collectAsState()
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // The constant key makes the title run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.qr_parking_xpo_kortrijk))
    }

    Column(modifier = modifier.background(colorScheme.background)) {
        when (val apiState = uiState.value.parkingQrApiState) {
            is ParkingQrApiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is ParkingQrApiState.Error -> {
                // Tell apart a missing internet connection from an unreachable server
                LaunchedEffect(apiState.toString()) {
                    // The internet check comes first, so a device with no network goes to the
                    // no-internet screen without the API check running. The API check runs only
                    // when the network is present. If both checks pass, neither callback fires.
                    val checkerInternetConnection = CheckerConnection(context)
                    if (!checkerInternetConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val checkerApiConnection = CheckerApiConnection(context)
                        if (!checkerApiConnection.hasApiConnection()) {
                            // The error's string form is passed on, the same value that keys the
                            // effect above, so a different error text restarts the checks.
                            navigateToNoConnectionToServer(apiState.toString())
                        }
                    }
                }
            }

            is ParkingQrApiState.Success -> {
                // The caller's modifier is used again here with the tinted background, on top of
                // the background already applied to the outer column.
                ParkingQrScreenUI(
                    modifier = modifier.background(colorScheme.tintedBackground),
                    uiState = uiState.value
                )
            }

            else -> {

            }
        }
    }
}

@Composable
private fun ParkingQrScreenUI(
    modifier: Modifier,
    uiState: ParkingQrUiState
) {
    val colorScheme = LocalVivesNowColorScheme.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null qrCode means no code is available. That takes the else branch, which shows the
        // placeholder message instead of the image and its details.
        if (uiState.qrCode != null) {
            // asImageBitmap wraps the platform bitmap for Compose. The image is fixed at 300 dp
            // and clipped to 25 dp rounded corners.
            Image(
                bitmap = uiState.qrCode.asImageBitmap(),
                contentDescription = "QR Code",
                modifier = Modifier
                    .size(300.dp)
                    .clip(RoundedCornerShape(25.dp))
            )

            Spacer(Modifier.height(24.dp))

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.xpo_kortrijk),
                    color = colorScheme.onBackground,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )

                // Builds the label as the localized "valid on" string, a colon and then validDate,
                // for example "label: value".
                Text(
                    text = "${stringResource(id = R.string.geldig_op)}: ${uiState.validDate}",
                    color = colorScheme.onBackground.copy(alpha = 0.7f),
                    fontSize = 18.sp
                )

                // The single-use notice has the same 0.7 alpha and size as the date line, so the
                // two read as secondary details under the bold title.
                Text(
                    text = stringResource(id = R.string.eenmalig_gebruik),
                    color = colorScheme.onBackground.copy(alpha = 0.7f),
                    fontSize = 18.sp
                )
            }
        } else {
            // The placeholder text uses a lower 0.6 alpha than the detail lines and is centred by
            // the column's arrangement.
            Text(
                text = stringResource(id = R.string.no_qr_code_generated_yet),
                color = colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 18.sp
            )
        }
    }
}
